/*
 * Static pass-throughs to the platform notification APIs for conversation-style notifications.
 * They build a Person, its messages and a MessagingStyle, tag an action as a reply, attach a
 * person to a notification and mark a group conversation. These platform calls exist only from API
 * level 28, so callers must check the version first.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;

public abstract class MessagingStyleHelper {
    public static Notification.MessagingStyle.Message newMessage(CharSequence charSequence, long j, Person person) {
        return new Notification.MessagingStyle.Message(charSequence, j, person);
    }

    public static Notification.MessagingStyle newMessagingStyle(Person person) {
        return new Notification.MessagingStyle(person);
    }

    public static Person.Builder newPersonBuilder() {
        return new Person.Builder();
    }

    public static void setReplyAction(Notification.Action.Builder builder) {
        builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_REPLY);
    }

    public static void addPerson(Notification.Builder builder, Person person) {
        builder.addPerson(person);
    }

    public static void setGroupConversation(Notification.MessagingStyle messagingStyle, boolean z) {
        messagingStyle.setGroupConversation(z);
    }
}
