/*
 * Static registry of mail providers, built once at class load and looked up by brand domain.
 */
package mona.mail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailProviders
{
    static public final Map<String, MailProvider> MAIL_PROVIDERS_MAP;

    static
    {
        MAIL_PROVIDERS_MAP = new HashMap<String, MailProvider>();
        List<MailProvider> list = new ArrayList<MailProvider>();
        list.add(new MailProvider("126.com"));
        list.add(new MailProvider("163.com"));

        for (MailProvider mp : list)
        {
            MAIL_PROVIDERS_MAP.put(mp.getBrand(), mp);
        }
    }

    /**
     * Returns null for unregistered brands; matching is exact and case-sensitive, so "163.COM"
     * finds nothing.
     */
    static public MailProvider get(String brand)
    {
       return MAIL_PROVIDERS_MAP.get(brand);
    }

}
