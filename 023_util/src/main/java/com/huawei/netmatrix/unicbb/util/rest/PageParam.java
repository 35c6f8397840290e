/*
 * Carries paging and sorting settings: page number, page size, start offset, sort column and a
 * descending flag string. The two-int constructor and the Builder both cap page size at 1000 and
 * derive offset as page number times the capped size. The Builder can then override offset and set
 * the sort fields before builder() copies everything into a new instance. The plain setters apply
 * no cap and do not recompute offset, so changing page number or size later leaves offset as it
 * was.
 */
package com.huawei.netmatrix.unicbb.util.rest;

import org.apache.commons.lang.StringUtils;

public class PageParam {
    private static final int PAGE_CAPACITY_LIMIT = 1000;

    private int offset;

    private int pageNumber;

    private int pageCapacity;

    private String sortColumn;

    private String desc;

    public PageParam() {
    }

    public PageParam(Builder builder) {
        this.offset = builder.offsetM;
        this.pageNumber = builder.pageNumber;
        this.pageCapacity = builder.pageCapacity;
        this.sortColumn = builder.sortColumnM;
        this.desc = builder.descM;
    }

    public PageParam(int pageNumber, int pageCapacity) {
        if (pageCapacity > PAGE_CAPACITY_LIMIT) {
            this.pageCapacity = PAGE_CAPACITY_LIMIT;
        } else {
            this.pageCapacity = pageCapacity;
        }
        this.pageNumber = pageNumber;
        // Example: page 2 with a requested size of 1500 is capped to 1000, giving offset 2000;
        // page 0 always yields offset 0.
        this.offset = pageNumber * this.pageCapacity;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        if (StringUtils.isNotEmpty(sortColumn)) {
            // A null or empty value is ignored and keeps the previous column; a value containing a
            // semicolon or a space is also dropped without notice, so only single-token names are
            // stored.
            if (sortColumn.contains(";") || sortColumn.contains(" ")) {
                return;
            }
            this.sortColumn = sortColumn;
        }
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "PageParam [pageNumber=" + pageNumber + ", pageCapacity=" + pageCapacity + "]";
    }

    public static class Builder {
        private final int pageNumber;
        private int offsetM;
        private int pageCapacity;
        private String sortColumnM;
        private String descM;

        public Builder(int pageNumber, int pageCapacity) {
            this.pageNumber = pageNumber;
            this.pageCapacity = pageCapacity;
            if (pageCapacity > PAGE_CAPACITY_LIMIT) {
                this.pageCapacity = PAGE_CAPACITY_LIMIT;
            } else {
                this.pageCapacity = pageCapacity;
            }
            // Computed after the cap, so new Builder(3, 50) gives offset 150 unless offset(...)
            // replaces it later.
            this.offsetM = pageNumber * this.pageCapacity;
        }

        public Builder offset(int offset) {
            this.offsetM = offset;
            return this;
        }

        public Builder sortColumn(String sortColumn) {
            this.sortColumnM = sortColumn;
            return this;
        }

        public Builder desc(String desc) {
            this.descM = desc;
            return this;
        }

        public PageParam builder() {
            return new PageParam(this);
        }
    }
}
