/*
 * Notification message model that converts to and from Bundle arrays and the platform
 * MessagingStyle.Message. toBundles writes each message's text, time, sender, data type, uri and
 * extras under fixed keys. fromBundles reads the same keys back and skips entries that are not
 * Bundles, that lack text or time, or that hold values of the wrong class. From API 28 the sender
 * is stored as a platform Person and below that as a nested bundle; toPlatformMessage makes the
 * same split.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public final class MessagingMessage {
    public final MessagePerson sender;
    public String type;
    public Uri uri;
    public final long timestamp;
    public final CharSequence text;
    /**
     * Created empty for every message, so toBundles always writes an "extras" key.
     */
    public final Bundle extras = new Bundle();

    public MessagingMessage(CharSequence text, long timestamp, MessagePerson sender) {
        this.text = text;
        this.timestamp = timestamp;
        this.sender = sender;
    }

    /**
     * Produces one bundle per message, index for index; the list must hold only MessagingMessage
     * objects or the cast fails.
     */
    public static Bundle[] toBundles(ArrayList messages) {
        Bundle[] bundleArr = new Bundle[messages.size()];
        int size = messages.size();
        for (int i = 0; i < size; ++i) {
            MessagingMessage message = (MessagingMessage) messages.get(i);
            MessagePerson person = message.sender;
            Bundle extras = new Bundle();
            CharSequence text = message.text;
            if (text != null) {
                extras.putCharSequence("text", text);
            }
            extras.putLong("time", message.timestamp);
            // The plain sender name is written on every API level next to the richer form, so
            // fromBundles can fall back to it.
            if (person != null) {
                extras.putCharSequence("sender", person.name);
                if (Build.VERSION.SDK_INT >= 28) {
                    extras.putParcelable("sender_person", person.toPlatformPerson());
                } else {
                    extras.putBundle("person", person.toBundle());
                }
            }
            String type = message.type;
            if (type != null) {
                extras.putString("type", type);
            }
            Uri uri = message.uri;
            if (uri != null) {
                extras.putParcelable("uri", uri);
            }
            Bundle extras2 = message.extras;
            if (extras2 != null) {
                extras.putBundle("extras", extras2);
            }
            bundleArr[i] = extras;
        }
        return bundleArr;
    }

    /**
     * Builds a list in input order; an empty array gives an empty list.
     */
    public static ArrayList fromBundles(Parcelable[] array) {
        MessagePerson person;
        ArrayList list = new ArrayList(array.length);
        for (int i = 0; i < array.length; ++i) {
            Parcelable bundle = array[i];
            if (bundle instanceof Bundle) {
                Bundle bundle2 = (Bundle) bundle;
                MessagingMessage message = null;
                try {
                    if (bundle2.containsKey("text") && bundle2.containsKey("time")) {
                        // The sender is looked up as a nested bundle first, then as a platform
                        // Person (API 28 and up only), then as a bare name. A bare name becomes a
                        // person with no icon, uri or key and both flags false. If none of these
                        // is present, the message has no sender.
                        if (bundle2.containsKey("person")) {
                            person = MessagePerson.fromBundle(bundle2.getBundle("person"));
                        } else if (bundle2.containsKey("sender_person") && Build.VERSION.SDK_INT >= 28) {
                            person = MessagePerson.fromPlatformPerson((Person) bundle2.getParcelable("sender_person"));
                        } else if (bundle2.containsKey("sender")) {
                            CharSequence senderName = bundle2.getCharSequence("sender");
                            person = new MessagePerson();
                            person.name = senderName;
                            person.icon = null;
                            person.uri = null;
                            person.key = null;
                            person.bot = false;
                            person.important = false;
                        } else {
                            person = null;
                        }
                        MessagingMessage created = new MessagingMessage(bundle2.getCharSequence("text"), bundle2.getLong("time"), person);
                        // Type and uri are applied only as a pair; a bundle holding just one of
                        // them leaves both null.
                        if (bundle2.containsKey("type") && bundle2.containsKey("uri")) {
                            String string = bundle2.getString("type");
                            Uri uri = (Uri) bundle2.getParcelable("uri");
                            created.type = string;
                            created.uri = uri;
                        }
                        if (bundle2.containsKey("extras")) {
                            created.extras.putAll(bundle2.getBundle("extras"));
                        }
                        message = created;
                    }
                } catch (ClassCastException ignored) {
                }
                // A ClassCastException from any getter leaves message null, so only that entry is
                // dropped and the rest of the list is still read.
                if (message != null) {
                    list.add(message);
                }
            }
        }
        return list;
    }

    public final Notification.MessagingStyle.Message toPlatformMessage() {
        Notification.MessagingStyle.Message message;
        if (Build.VERSION.SDK_INT >= 28) {
            message = MessagingApi28.createMessage(this.text, this.timestamp, this.sender != null ? this.sender.toPlatformPerson() : null);
        } else {
            CharSequence name = null;
            if (this.sender != null) {
                name = this.sender.name;
            }
            message = new Notification.MessagingStyle.Message(this.text, this.timestamp, name);
        }
        String type = this.type;
        // The uri is attached only when a type is set; a uri with no type is not passed on.
        if (type != null) {
            message.setData(type, this.uri);
        }
        return message;
    }
}
