/*
 * Pairs a contact's display name with a phone number, both public and mutable.
 */
package app.coastal;

public class ContactEntry{
    public ContactEntry(String name,String number){this.name = name;this.number = number;}
    public String name;
    public String number;

}
