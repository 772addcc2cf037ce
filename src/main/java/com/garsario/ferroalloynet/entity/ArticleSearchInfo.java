/*
 * Model for the article-search response: the result count, page count, page size and the matching
 * ArticleSearchListInfo rows, on top of the FerroAlloyNetApiHead fields.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;
import java.util.List;

public class ArticleSearchInfo extends FerroAlloyNetApiHead implements Serializable {
    private int Count;
    private int PageCount;
    private int PageSize;
    /**
     * Named like the java.util.List type; type positions still resolve to the interface, so these
     * declarations compile.
     */
    private List<ArticleSearchListInfo> List;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public List<ArticleSearchListInfo> getList() {
        return List;
    }

    public void setList(List<ArticleSearchListInfo> list) {
        List = list;
    }
}
