/*
 * Holds one user's account and profile data as a fastjson-mapped bean. Each @JSONField annotation
 * binds a public field to the JSON key it is read from and written to, so parsing a response fills
 * the fields directly, and the getters and setters expose the same values. Most String fields
 * start as "", so a key missing from the JSON leaves an empty string rather than null; sex starts
 * as "0", while extraEntName and password start as null. The boolean and int fields hold
 * login-time status, and result is kept out of serialized output.
 */
package com.altano.appresource.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class User {
    /**
     * These constants are Strings but verifyTwo is an int, so comparing them needs a conversion;
     * for example, String.valueOf(1) equals VERIFY_OPEN.
     */
    public static final String VERIFY_OPEN = "1";
    public static final String VERIFY_CLOSE = "0";

    /**
     * Only the name in each annotation decides which JSON key fastjson reads and writes. Where the
     * Java name differs, as with loginId and login_user_id, renaming the field does not change the
     * key.
     */
    @JSONField(name = "departmentId")
    public String  departmentId     = "";
    @JSONField(name = "departmentName")
    public String  departmentName   = "";
    @JSONField(name = "entName")
    public String  entName          = "";
    @JSONField(name = "realName")
    public String  realName         = "";
    @JSONField(name = "roleId")
    public String  roleId           = "";
    @JSONField(name = "roleName")
    public String  roleName         = "";
    @JSONField(name = "userId")
    public String  userId           = "";
    /**
     * sex is the only String field here whose default is not empty: an instance built without that
     * key reports "0".
     */
    @JSONField(name = "sex")
    public String  sex              = "0";
    @JSONField(name = "login_user_id")
    public String  loginId          = "";
    @JSONField(name = "type")
    public String  type             = "";
    @JSONField(name = "entId")
    public String  entId            = "";
    @JSONField(name = "email")
    public String  email            = "";
    @JSONField(name = "phone")
    public String  phone            = "";
    @JSONField(name = "qq")
    public String  qq               = "";
    @JSONField(name = "ext")
    public String  ext              = "";
    /**
     * create_time and last_login_time are kept as raw strings. No date parsing happens in this
     * class, so whatever format arrives is stored unchanged.
     */
    @JSONField(name = "create_time")
    public String  createTime       = "";
    @JSONField(name = "last_login_time")
    public String  lastTime         = "";
    @JSONField(name = "birthday")
    public String  birthday         = "";
    @JSONField(name = "sign")
    public String  sign             = "";
    @JSONField(name = "mainjobshow")
    public String  mainjobshow      = "";
    @JSONField(name = "jobs")
    public String  jobs             = "";
    @JSONField(name = "jobdesc")
    public String  jobdesc          = "";
    @JSONField(name = "addr")
    public String  addr             = "";
    @JSONField(name = "entry")
    public String  entry            = "";
    @JSONField(name = "avatar")
    public String  avatar           = "";
    @JSONField(name = "topDepartmentName")
    public String  topDepartmentName = "";
    /**
     * password has no JSONField annotation. Because it is private, fastjson reaches it through the
     * getPassword/setPassword pair under the property name password.
     */
    private String password;

    /**
     * The colon in this key is matched literally. Unlike the strings above, this field has no
     * initial value, so it stays null when the key is absent.
     */
    @JSONField(name = "extra:QYMC")
    public String  extraEntName;

    @JSONField(name = "weakPassword")
    public boolean weakPassword;
    @JSONField(name = "firstPswChange")
    public boolean firstPswChange;
    @JSONField(name = "needVerifyTwo")
    public boolean needVerifyTwo;
    /**
     * Primitive flags and the int verifyTwo default to false and 0 when their keys are missing
     * from the JSON.
     */
    @JSONField(name = "verify_two")//表示开启还是不开启  二次安全验证.  0 不开启 1开启
    public int  verifyTwo;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * loginName has no JSONField annotation and is reached through getLoginName/setLoginName. It
     * starts as "", so it reads as empty rather than null until a setter changes it.
     */
    private String loginName="";
    @JSONField(name = "isConfigExpandFields")
    public boolean isConfigExpandFields;
    /**
     * serialize = false drops result from JSON output, while deserialization can still fill it. A
     * value read in is therefore not written out again.
     */
    @JSONField(serialize = false)
    public String result;

    /**
     * Reads the same userId field as getUserId, so both accessors always return one value.
     */
    public String getUserid() {
        return userId;
    }
	
	public boolean isNeedVerifyTwo() {
        return needVerifyTwo;
    }
	
	public int getVerifyTwo() {
        return verifyTwo;
    }

    public void setVerifyTwo(int verifyTwo) {
        this.verifyTwo = verifyTwo;
    }
	
	public void setNeedVerifyTwo(boolean needVerifyTwo) {
        this.needVerifyTwo = needVerifyTwo;
    }

    public String getSex() {
        return sex;
    }

    public String getAddr() {
        return addr;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEmail() {
        return email;
    }

    public String getEntry() {
        return entry;
    }

    public String getExt() {
        return ext;
    }

    public String getJobdesc() {
        return jobdesc;
    }

    public String getJobs() {
        return jobs;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getSign() {
        return sign;
    }

    public String getMainjobshow() {
        return mainjobshow;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getQq() {
        return qq;
    }

    public String getRealName() {
        return realName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getType() {
        return type;
    }

    public String getEntName() {
        return entName;
    }

    public String getEntId() {
        return entId;
    }

    public String getExtraEntName() {
        return extraEntName;
    }

    public String getTopDepartmentName() {
        return topDepartmentName;
    }

    public boolean isWeakPassword() {
        return weakPassword;
    }

    public boolean isFirstPswChange() {
        return firstPswChange;
    }

    public boolean isConfigExpandFields() {
        return isConfigExpandFields;
    }

    public String getResult() {
        return result;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setJobdesc(String jobdesc) {
        this.jobdesc = jobdesc;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMainjobshow(String mainjobshow) {
        this.mainjobshow = mainjobshow;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setExtraEntName(String extraEntName) {
        this.extraEntName = extraEntName;
    }

    public void setTopDepartmentName(String topDepartmentName) {
        this.topDepartmentName = topDepartmentName;
    }

    public void setWeakPassword(boolean weakPassword) {
        this.weakPassword = weakPassword;
    }

    public void setFirstPswChange(boolean firstPswChange) {
        this.firstPswChange = firstPswChange;
    }

    /**
     * The parameter name drops the "is" prefix, so the assignment needs no this qualifier to reach
     * isConfigExpandFields.
     */
    public void setConfigExpandFields(boolean configExpandFields) {
        isConfigExpandFields = configExpandFields;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }
}
