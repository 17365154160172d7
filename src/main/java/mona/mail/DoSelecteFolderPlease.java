/*
 * Checked exception thrown when no folder has been selected yet.
 */
package mona.mail;

public class DoSelecteFolderPlease extends Exception
{

    public DoSelecteFolderPlease()
    {
        super("Please select a folder that you want to manipulate.");
    }
}
