/*
 * Model for the company-detail response, also used as the element type of CompanyList's list. It
 * holds contact details, location, category codes, counters, create and modify records, and
 * profile text, on top of the FerroAlloyNetApiHead fields.
 */
package com.garsario.ferroalloynet.entity;

import java.io.Serializable;

/**
 * 获取公司详情的
 */
public class CompanyInfo extends FerroAlloyNetApiHead implements Serializable{
    /**
     * All fields start with a capital letter while their accessors follow lower-case bean names
     * such as getAddress. A mapper that reads fields by name must match the capitalised form.
     */
    private String Address;
    /**
     * Numeric fields such as AttachMember are primitive ints. Any value missing from the response
     * reads as 0 and cannot be told apart from a real 0.
     */
    private int AttachMember;
    private String CategoryName;
    private String City;
    /**
     * Click and ValidClick are separate counters, and nothing here relates one to the other.
     */
    private int Click;
    /**
     * The company's int identifier; like the other ints, it is 0 when absent.
     */
    private int CompanyId;
    private String Contact;
    /**
     * A boolean, so it has only two states and defaults to false when absent. This class does not
     * define which gender each value means. Its getter is named isContactGender, as the bean rule
     * for booleans requires.
     */
    private boolean ContactGender;

    private String Country;
    /**
     * CreateDate and ModifyDate are plain strings, not parsed dates. CreateUser and ModifyUser are
     * int ids kept beside them.
     */
    private String CreateDate;
    private int CreateUser;
    private String CustomFileName;
    private String Email;
    private String Fax;
    private String Leader;
    /**
     * LogoUrl and WebUrl are stored as received; no URL check happens here.
     */
    private String LogoUrl;
    private String MobilePhone;
    private String ModifyDate;
    private int ModifyUser;
    private String Name;
    private String OtherContactWay;
    private String PostCode;
    /**
     * PrimaryCategory and SecondaryCategory are int codes, while CategoryName is a separate
     * string. Nothing here keeps the name in step with the codes.
     */
    private int PrimaryCategory;
    private String Profile;
    private int SecondaryCategory;
    /**
     * Held as text, so leading zeros or non-digit characters survive, whereas SortNumber is an
     * int.
     */
    private String SeriesNumber;
    private int SortNumber;
    /**
     * State is text and Status is an int. Despite the similar names they are independent, and
     * setting one never changes the other.
     */
    private String State;
    private int Status;
    private String TelPhone;
    private int ValidClick;
    private String VisitResult;
    private String WebUrl;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getAttachMember() {
        return AttachMember;
    }

    public void setAttachMember(int attachMember) {
        AttachMember = attachMember;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public int getClick() {
        return Click;
    }

    public void setClick(int click) {
        Click = click;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        CompanyId = companyId;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public boolean isContactGender() {
        return ContactGender;
    }

    public void setContactGender(boolean contactGender) {
        ContactGender = contactGender;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getCreateUser() {
        return CreateUser;
    }

    public void setCreateUser(int createUser) {
        CreateUser = createUser;
    }

    public String getCustomFileName() {
        return CustomFileName;
    }

    public void setCustomFileName(String customFileName) {
        CustomFileName = customFileName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getLeader() {
        return Leader;
    }

    public void setLeader(String leader) {
        Leader = leader;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public int getModifyUser() {
        return ModifyUser;
    }

    public void setModifyUser(int modifyUser) {
        ModifyUser = modifyUser;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOtherContactWay() {
        return OtherContactWay;
    }

    public void setOtherContactWay(String otherContactWay) {
        OtherContactWay = otherContactWay;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public int getPrimaryCategory() {
        return PrimaryCategory;
    }

    public void setPrimaryCategory(int primaryCategory) {
        PrimaryCategory = primaryCategory;
    }

    public String getProfile() {
        return Profile;
    }

    public void setProfile(String profile) {
        Profile = profile;
    }

    public int getSecondaryCategory() {
        return SecondaryCategory;
    }

    public void setSecondaryCategory(int secondaryCategory) {
        SecondaryCategory = secondaryCategory;
    }

    public String getSeriesNumber() {
        return SeriesNumber;
    }

    public void setSeriesNumber(String seriesNumber) {
        SeriesNumber = seriesNumber;
    }

    public int getSortNumber() {
        return SortNumber;
    }

    public void setSortNumber(int sortNumber) {
        SortNumber = sortNumber;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getTelPhone() {
        return TelPhone;
    }

    public void setTelPhone(String telPhone) {
        TelPhone = telPhone;
    }

    public int getValidClick() {
        return ValidClick;
    }

    public void setValidClick(int validClick) {
        ValidClick = validClick;
    }

    public String getVisitResult() {
        return VisitResult;
    }

    public void setVisitResult(String visitResult) {
        VisitResult = visitResult;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public void setWebUrl(String webUrl) {
        WebUrl = webUrl;
    }
}
