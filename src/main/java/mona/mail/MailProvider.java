/*
 * Immutable description of one mail service's IMAP and SMTP endpoints, identified by a brand
 * domain.
 */
package mona.mail;

public class MailProvider
{
    private final String brand;
    private final String imapHost;
    private final int    imapPort;
    private final String smtpHost;
    private final int    smtpPort;

    public MailProvider(String brand, String imapHost, int imapPort, String smtpHost, int smtpPort)
    {
        this.brand = brand;
        this.imapHost = imapHost;
        this.imapPort = imapPort;
        this.smtpHost = smtpHost;
        this.smtpPort = smtpPort;
    }

    /**
     * Derives both hosts from the brand domain and uses ports 993 and 465; for brand "163.com"
     * that gives imap.163.com:993 and smtp.163.com:465.
     */
    public MailProvider(String brand)
    {
        this.brand = brand;
        this.imapHost = "imap." + brand;
        this.imapPort = 993;
        this.smtpHost = "smtp." + brand;
        this.smtpPort = 465;
    }

    public String getBrand()
    {
        return brand;
    }

    public String getImapHost()
    {
        return imapHost;
    }

    public int getImapPort()
    {
        return imapPort;
    }

    public String getSmtpHost()
    {
        return smtpHost;
    }

    public int getSmtpPort()
    {
        return smtpPort;
    }
}
