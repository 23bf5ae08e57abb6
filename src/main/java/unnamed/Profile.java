package unnamed;

/**
 * A viewer profile as StateStore stores it: id, name, avatar (one of MainActivity.PROFILE_VALUES,
 * new profiles get a colour from PROFILE_COLORS) and whether it is a kids profile, which keeps the
 * parental lock on.
 */
public final class Profile {
    public final String id;
    public final String name;
    public final String avatar;
    public final boolean kids;

    public Profile(String id, String name, String avatar, boolean kids) {
        id.getClass();
        name.getClass();
        avatar.getClass();
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.kids = kids;
    }

    /**
     * Copy of profile with some values replaced. A set mask bit keeps the profile's own value:
     * 2 the name, 4 the avatar, 8 the kids flag; the id (1) is never replaced. For example mask 11
     * replaces only the avatar and mask 13 only the name.
     */
    public static Profile copy(Profile profile, String name, String avatar, boolean kids, int mask) {
        return new Profile(profile.id,
                (mask & 2) != 0 ? profile.name : name,
                (mask & 4) != 0 ? profile.avatar : avatar,
                (mask & 8) != 0 ? profile.kids : kids);
    }
}
