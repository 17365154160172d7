/*
 * Checks that MailProviders gives the IMAP and SMTP hosts and ports for the 163.com domain.
 */
package mona.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MailProvidersTest
{
    @Test
    public void looksUpRegisteredBrandsOnly()
    {
        MailProvider provider = MailProviders.get("163.com");
        assertEquals("imap.163.com", provider.getImapHost());
        assertEquals(993, provider.getImapPort());
        assertEquals("smtp.163.com", provider.getSmtpHost());
        assertEquals(465, provider.getSmtpPort());
        // An unregistered domain yields null rather than an exception, which Example checks for.
        assertNull(MailProviders.get("example.com"));
    }
}
