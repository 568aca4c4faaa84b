/*
 * Holds one FAQ entry, made of a string id and two int values for header and content, all fixed by
 * the constructor.
 */
package objects;

public class FaqItem {

    private String Id;
    private int Header;

    public String getId() {
        return Id;
    }

    public int getHeader() {
        return Header;
    }

    public int getContent() {
        return Content;
    }

    private int Content;

    public FaqItem (String id, int header, int content) {
        this.Id  = id;
        this.Header  = header;
        this.Content  = content;
    }
}
