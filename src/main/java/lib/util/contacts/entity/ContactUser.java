package lib.util.contacts.entity;

/**
 * One phone contact: the name saved for it and its number.
 */
public class ContactUser {

    public String name;

    public String mobile;
}
