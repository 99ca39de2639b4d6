package com.vallavan.lib.leto.page;

/**
 * The page a mini-game shows now.
 */
public class PageManager {
    private Page currentPage;

    public Page getCurrentPage() { return currentPage; }
    public void setCurrentPage(Page page) { this.currentPage = page; }
}
