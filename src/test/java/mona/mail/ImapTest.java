/*
 * Runs Imap against a GreenMail IMAP server that the rule starts on the loopback address for each
 * test. setUp registers one user and builds a Session that points at the port the server was
 * actually given and answers logins with that user's credentials. Each test drives Imap through
 * that session, then checks the outcome through read. read opens a separate connection, so
 * assertions reflect what the server stores rather than the state of Imap's own folder.
 */
package mona.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetup;

/** Against GreenMail, the IMAP server's stand-in, in-process on a free port. */
public class ImapTest
{
    private static final String ADDRESS = "mona@163.com";

    /**
     * Port 0 lets the system choose a free port, and setUp reads the real one back.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));

    private Session session;
    private Imap    imap;

    @Before
    public void setUp()
    {
        // The user must exist before any connection tries to log in; login name and address are
        // the same string.
        greenMail.setUser(ADDRESS, ADDRESS, "secret");
        Properties props = new Properties();
        props.put("mail.imap.host", "127.0.0.1");
        props.put("mail.imap.port", String.valueOf(greenMail.getImap().getPort()));
        props.put("mail.imap.user", ADDRESS);
        session = Session.getInstance(props, new Authenticator()
        {
            @Override
            protected PasswordAuthentication getPasswordAuthentication()
            {
                return new PasswordAuthentication(ADDRESS, "secret");
            }
        });
        imap = new Imap(session);
    }

    /** Reads what the server holds, on a connection of its own. */
    private Folder read(String name) throws MessagingException
    {
        // This is a new Store rather than Imap's, and it is opened read-only so reading cannot
        // change the server's flags.
        Store store = session.getStore("imap");
        store.connect();
        Folder folder = store.getFolder(name);
        folder.open(Folder.READ_ONLY);
        return folder;
    }

    @Test
    public void selectsFolderAndReconnectsOnceClosed() throws Exception
    {
        Folder first = imap.selectFolder("INBOX", Folder.READ_WRITE);
        assertSame(first, imap.getSelectedFolder());
        // Selecting again, even in another mode, is expected to reuse the connected store.
        assertSame(first.getStore(), imap.selectFolder("INBOX", Folder.READ_ONLY).getStore());
        // Closing the store behaves like a dropped connection; the next selectFolder must open a
        // new store and folder.
        first.getStore().close();
        Folder again = imap.selectFolder("INBOX", Folder.READ_WRITE);
        assertNotSame(first.getStore(), again.getStore());
        assertTrue(again.isOpen() && again.getStore().isConnected());
    }

    @Test
    public void createsFolderThatHoldsMessages() throws Exception
    {
        imap.createFolder("Archive");
        // getType returns a bit mask, so the flag is tested with a bitwise and rather than
        // equality.
        assertTrue((read("Archive").getType() & Folder.HOLDS_MESSAGES) != 0);
    }

    @Test
    public void appendsGivenMessagesOnlyToSelectedFolder() throws Exception
    {
        MimeMessage message = new MimeMessage(session);
        message.setSubject("Given");
        message.setText("body");
        // Appending before any folder is selected must throw DoSelecteFolderPlease.
        assertThrows(DoSelecteFolderPlease.class, () -> imap.appendMessage(new Message[] {message}));
        imap.selectFolder("INBOX", Folder.READ_WRITE);
        imap.appendMessage(new Message[] {message});
        // Each test gets a fresh server, so the appended message is number 1 in an otherwise empty
        // INBOX.
        assertEquals("Given", read("INBOX").getMessage(1).getSubject());
    }

    @Test
    public void appendsComposedUtf8Message() throws Exception
    {
        imap.selectFolder("INBOX", Folder.READ_WRITE);
        // Non-ASCII text checks that subject and body survive encoding; the third argument is
        // expected as the From address.
        imap.appendMessage("Grüße", "Ünïcødé text, 日本語", ADDRESS);
        Message message = read("INBOX").getMessage(1);
        assertEquals("Grüße", message.getSubject());
        assertEquals(ADDRESS, message.getFrom()[0].toString());
        assertEquals("Ünïcødé text, 日本語", message.getContent());
    }

    @Test
    public void deletesGivenMessagesAndKeepsOthers() throws Exception
    {
        Folder folder = imap.selectFolder("INBOX", Folder.READ_WRITE);
        imap.appendMessage("a", "first", ADDRESS);
        imap.appendMessage("b", "second", ADDRESS);
        imap.appendMessage("c", "third", ADDRESS);
        // Numbers 1 and 3 are taken before deleting; a count of 1 on the server shows the
        // deletions were expunged, not just flagged.
        imap.deleteMessage(new Message[] {folder.getMessage(1), folder.getMessage(3)});
        Folder onServer = read("INBOX");
        assertEquals(1, onServer.getMessageCount());
        assertEquals("b", onServer.getMessage(1).getSubject());
    }
}
