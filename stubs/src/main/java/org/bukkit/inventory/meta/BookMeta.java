/* Stand-in for the Bukkit server API, not the real one: only what the plugin and its host call. */
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta extends ItemMeta {

    private String author;
    private String title;
    private List<String> pages;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }
}
