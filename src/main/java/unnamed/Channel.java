/*
 * Immutable record for one channel row: stream id, number, name, category, icon, EPG id, separator
 * flag, sort key and archive days. equals, hashCode and toString each cover all nine fields, so
 * two channels built from the same data compare equal and hash alike in sets and as map keys.
 */
package unnamed;

public final class Channel {
    public final String categoryId;
    public final String epgId;
    public final String icon;
    public final boolean isSeparator;
    public final String name;
    public final int num;
    public final long streamId;
    public final int archiveDays;
    public final int sort;

    public Channel(long j, int i, String str, String str2, String str3, String str4, boolean z, int i2, int i3) {
        // Each getClass() call throws NullPointerException on a null string, so the four string
        // fields are never null. The numeric and boolean arguments are stored unchecked.
        str.getClass();
        str2.getClass();
        str3.getClass();
        str4.getClass();
        this.streamId = j;
        this.num = i;
        this.name = str;
        this.categoryId = str2;
        this.icon = str3;
        this.epgId = str4;
        this.isSeparator = z;
        this.sort = i2;
        this.archiveDays = i3;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Channel)) return false;
        Channel channel = (Channel) other;
        // Primitive fields are compared directly and strings through Intrinsics.areEqual. The
        // first mismatch returns false.
        if (this.streamId != channel.streamId) return false;
        if (this.num != channel.num) return false;
        if (!Intrinsics.areEqual(this.name, channel.name)) return false;
        if (!Intrinsics.areEqual(this.categoryId, channel.categoryId)) return false;
        if (!Intrinsics.areEqual(this.icon, channel.icon)) return false;
        if (!Intrinsics.areEqual(this.epgId, channel.epgId)) return false;
        if (this.isSeparator != channel.isSeparator) return false;
        if (this.sort != channel.sort) return false;
        return this.archiveDays == channel.archiveDays;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain seeded with Long.hashCode of the id, which XORs its high
        // and low 32 bits. For streamId 5 and num 2 the seed is 5 * 31 + 2 = 157, and any overflow
        // simply wraps.
        int hashCode = (Long.hashCode(this.streamId) * 31) + this.num;
        String str = this.name;
        String str2 = this.categoryId;
        String str3 = this.icon;
        String str4 = this.epgId;
        // Each string is folded in through Strings.hashStep with multiplier 31, then the separator flag is
        // added.
        int hashCode2 = Boolean.hashCode(this.isSeparator) + Strings.hashStep(Strings.hashStep(Strings.hashStep(Strings.hashStep(hashCode * 31, 31, str), 31, str2), 31, str3), 31, str4);
        return (((hashCode2 * 31) + this.sort) * 31) + Integer.hashCode(this.archiveDays);
    }

    @Override
    public final String toString() {
        long j = this.streamId;
        int i = this.num;
        String str = this.name;
        String str2 = this.categoryId;
        String str3 = this.icon;
        String str4 = this.epgId;
        boolean z = this.isSeparator;
        int i2 = this.sort;
        int i3 = this.archiveDays;
        // Produces text such as Channel(streamId=7, num=1, name=News, categoryId=3, icon=a.png,
        // epgId=news.1, isSeparator=false, sort=0, archiveDays=2).
        StringBuilder sb = new StringBuilder();
        sb.append("Channel(streamId=");
        sb.append(j);
        sb.append(", num=");
        sb.append(i);
        sb.append(", name=");
        sb.append(str);
        sb.append(", categoryId=");
        sb.append(str2);
        sb.append(", icon=");
        sb.append(str3);
        sb.append(", epgId=");
        sb.append(str4);
        sb.append(", isSeparator=");
        sb.append(z);
        sb.append(", sort=");
        sb.append(i2);
        sb.append(", archiveDays=");
        sb.append(i3);
        sb.append(")");
        return sb.toString();
    }
}
