/*
 * Base for whiteboard items: holds a type code and a title, trims titles longer than 48 characters
 * to their first 47, and builds a title from the sender with a counter shared by all items.
 * Subclasses supply copy, which clone forwards to.
 */
package unnamed;

//一个白板对象
public abstract class BoardItem {

    public static int idCounter = 0;

    protected String title = new String();

    protected  int type;

    public BoardItem(){
        title = "";
    }

    public BoardItem(long sender){
        generateTitle(sender);
    }

    public abstract BoardItem copy();

    @Override
    public Object clone(){
        return  copy();
    }

    public String getTitle(){
        return this.title;
    }

    public void setType(int t){
        this.type = t;
    }

    public void generateTitle(long sender){
        if (title == null || title.length() == 0){
            // Only fills a null or empty title, so an existing title is kept; the shared counter
            // advances on each call that builds one.
            title = String.format("", sender, AppHelper.currentTimeMillis()/1000, idCounter++);
        }
        // Once the counter passes 1000 it restarts at 0, e.g. 1001 becomes 0.
        if (idCounter > 1000){
            idCounter = 0;
        }
    }

    public void setTitle(String t){
        if (t.length() > 48){
            title = t.substring(0, 47);
        }
        else {
            title = t;
        }
    }

    public int getType(){
        return type;
    }
}
