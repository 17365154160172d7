/*
 * Wraps a JavaMail session to manage one lazily connected IMAP store plus a current folder.
 * selectFolder opens a folder and remembers it, and both appendMessage variants and deleteMessage
 * act on that remembered folder. They throw DoSelecteFolderPlease until a folder has been
 * selected. The store connects on first use, and again whenever it is found disconnected, with
 * whatever connection settings the session carries.
 */
package mona.mail;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class Imap
{
    private       Store   store;
    private final Session session;
    private       Folder  selectedFolder;

    public Imap(Session session)
    {
        this.session = session;
    }


    /**
     * Reuses the cached store while it is still connected; otherwise fetches a fresh imap store
     * from the session, connects it and replaces the cached reference.
     */
    private Store getStore() throws NoSuchProviderException, MessagingException
    {
        if (store != null && store.isConnected())
        {
            return store;
        }
        store = session.getStore("imap");
        store.connect();
        return store;
    }

    /**
     * The mode is passed straight to Folder.open, for example Folder.READ_WRITE; the previously
     * selected folder is not closed here.
     */
    public Folder selectFolder(String folderName, int mode) throws MessagingException
    {
        Folder folder = getStore().getFolder(folderName);
        folder.open(mode);
        this.selectedFolder = folder;
        return folder;
    }

    public void createFolder(String folderName) throws MessagingException
    {
        // New folders are created directly under the store's root folder and are made to hold
        // messages.
        Folder defaultFolder = getStore().getDefaultFolder();
        createFolder(defaultFolder, folderName);
    }

    public void appendMessage(Message[] messages) throws MessagingException, DoSelecteFolderPlease
    {
        if (this.selectedFolder == null)
        {
            throw new DoSelecteFolderPlease();
        }
        this.selectedFolder.appendMessages(messages);
    }

    private void createFolder(Folder parent, String folderName) throws MessagingException
    {
        Folder newFolder = parent.getFolder(folderName);
        newFolder.create(Folder.HOLDS_MESSAGES);
    }

    public void appendMessage(String subject, String text, String from) throws AddressException, MessagingException, DoSelecteFolderPlease
    {
        // Builds a UTF-8 plain-text message carrying only sender and subject, with no recipients,
        // then appends it to the selected folder.
        MimeMessage message = new MimeMessage(this.session);
        message.setFrom(new InternetAddress(from));
        message.setSubject(subject);
        message.setText(text, "UTF-8");

        appendMessage(new Message[] {message});
    }

    public void deleteMessage(Message[] messages) throws MessagingException, DoSelecteFolderPlease
    {
        if (this.selectedFolder == null)
        {
            throw new DoSelecteFolderPlease();
        }
        // Flags the messages as deleted, then expunges the folder so they are removed rather than
        // only marked.
        Flags deleted = new Flags(Flags.Flag.DELETED);
        selectedFolder.setFlags(messages, deleted, true/*sets*/);
        selectedFolder.expunge();
    }

    public Folder getSelectedFolder()
    {
        return selectedFolder;
    }
}
