/*
 * Model for the company-list response: one page of CompanyInfo entries plus its count, page count,
 * page size and total count, on top of the FerroAlloyNetApiHead fields.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取企业列表的 Model
 */
public class CompanyList extends FerroAlloyNetApiHead implements Serializable{

    private int CompanyCount;
    /**
     * The field shares its name with this class; the simple name means the field in expressions
     * and the class in type positions. The count fields are not checked against this list's size.
     */
    private List<CompanyInfo> CompanyList;
    private int CompanyPageCount;
    private int CompanyPageSize;
    private int CompanyTotalCount;

    public int getCompanyCount() {
        return CompanyCount;
    }

    public void setCompanyCount(int companyCount) {
        CompanyCount = companyCount;
    }

    public List<CompanyInfo> getCompanyList() {
        return CompanyList;
    }

    public void setCompanyList(List<CompanyInfo> companyList) {
        CompanyList = companyList;
    }

    public int getCompanyPageCount() {
        return CompanyPageCount;
    }

    public void setCompanyPageCount(int companyPageCount) {
        CompanyPageCount = companyPageCount;
    }

    public int getCompanyPageSize() {
        return CompanyPageSize;
    }

    public void setCompanyPageSize(int companyPageSize) {
        CompanyPageSize = companyPageSize;
    }

    public int getCompanyTotalCount() {
        return CompanyTotalCount;
    }

    public void setCompanyTotalCount(int companyTotalCount) {
        CompanyTotalCount = companyTotalCount;
    }
}
