/*
 * Connects to the IMAP server of the mail provider found by the domain of the address given as the
 * first argument, logs in with the password given as the second, and runs a short tour of Imap. It
 * creates and selects a folder named Example, appends two messages to it, prints the folder,
 * deletes the last message and prints the folder again. The Folder returned by selectFolder is
 * used for printing and deletion, while appends and deletes go through the same Imap instance.
 */
package mona.mail;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;

/** Example: args are an address and its password; mail.* system properties override the provider. */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        final String address = args[0];
        final String password = args[1];
        String domain = address.substring(address.indexOf('@') + 1);
        MailProvider provider = MailProviders.get(domain);
        // Failing here gives a clear message, where a null host would instead make Properties.put
        // throw, since it rejects null values.
        if (provider == null)
        {
            throw new IllegalArgumentException("No mail provider registered for " + domain);
        }
        Properties props = new Properties();
        props.put("mail.imap.host", provider.getImapHost());
        props.put("mail.imap.port", String.valueOf(provider.getImapPort()));
        props.put("mail.imap.ssl.enable", "true");
        props.put("mail.imap.user", address);
        // Runs after the provider defaults, so a property such as -Dmail.imap.port=143 replaces
        // the provider's value.
        for (String name : System.getProperties().stringPropertyNames())
        {
            if (name.startsWith("mail."))
            {
                props.put(name, System.getProperty(name));
            }
        }
        Session session = Session.getInstance(props, new Authenticator()
        {
            @Override
            protected PasswordAuthentication getPasswordAuthentication()
            {
                return new PasswordAuthentication(address, password);
            }
        });

        Imap imap = new Imap(session);
        imap.createFolder("Example");
        Folder folder = imap.selectFolder("Example", Folder.READ_WRITE);
        imap.appendMessage("Hello", "Kept by the example.", address);
        imap.appendMessage("Goodbye", "Deleted by the example.", address);
        print(folder);
        // Message numbers start at 1, so the count is the number of the folder's last message.
        imap.deleteMessage(new Message[] {folder.getMessage(folder.getMessageCount())});
        System.out.println("After deleting the last message:");
        print(folder);
    }

    private static void print(Folder folder) throws Exception
    {
        for (Message message : folder.getMessages())
        {
            // Expects every message to have at least one From address.
            System.out.println(message.getSubject() + " | " + message.getFrom()[0] + " | " + message.getContent());
        }
    }
}
