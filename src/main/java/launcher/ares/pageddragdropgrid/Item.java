package launcher.ares.pageddragdropgrid;

/** One app on a PagedDragDropGrid page: its id, label, package and launcher activity. */
public class Item {
    private long id;
    private String name;
    private String pName;
    private String lName;

    public Item(long id, String name, String pName, String lName) {
        this.id = id;
        this.name = name;
        this.pName = pName;
        this.lName = lName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getpName() {
        return pName;
    }

    public String getlName() {
        return lName;
    }
}
