/*
 * Maps a student JSON object onto identity, contact, academic and subscription fields, with ids
 * and status read as ints and everything else as strings through JsonHelper. Only libraryId has a
 * getter; the other fields are set but not read inside the class. UserData builds one Student for
 * each entry of its "Student" array.
 */
package mam.reader.ilibrary.model.user;

import mam.reader.ilibrary.util.JsonHelper;

import org.json.JSONObject;

/**
 * Model object student.
 */

public class Student {

    public static String ID_KEY = "id";
    public static String NIM_KEY = "nim";
    public static String NAME_KEY = "name";
    public static String PHONE_KEY = "phone";
    public static String ADDRESS_KEY = "address";
    public static String DEGREE_KEY = "degree";
    public static String UNIVERSITY_ID_KEY = "university_id";
    public static String FACULTY_ID_KEY = "faculty_id";
    public static String DEPARTMENT_ID_KEY = "department_id";
    public static String LIBRARY_ID_KEY = "library_id";
    public static String END_SUBSCRIBE_DATE_KEY = "end_subscribe_date";
    public static String STATUS_KEY = "status";
    public static String CREATED_KEY = "created";
    public static String MODIFIED_KEY = "modified";
    public static String USER_ID_KEY = "user_id";


    private int id;
    /**
     * Read from the "nim" key as a string, so leading zeros and non-digit characters are kept
     * exactly as sent.
     */
    private String nim;
    private String name;
    private String phone;
    private String address;
    private String degree;
    private int universityId;
    private int facultyId;
    private int departmentId;
    private int libraryId;
    /**
     * Kept as the raw string from JSON; nothing in the class parses it as a date.
     */
    private String endSubscribeDate;
    /**
     * Copied as an int straight from the "status" key and not interpreted here.
     */
    private int status;
    private String created;
    private String modified;
    private int userId;

    /**
     * Each key goes to one setter. nim, degree, the end date and the timestamps stay text, while
     * the university, faculty, department and library ids are ints. What a missing or mistyped key
     * yields is whatever JsonHelper.getInt or getString returns.
     */
    public static Student fromJson(JSONObject json){
        Student student = new Student();
        student.setId(JsonHelper.getInt(json, ID_KEY));
        student.setNim(JsonHelper.getString(json, NIM_KEY));
        student.setName(JsonHelper.getString(json, NAME_KEY));
        student.setPhone(JsonHelper.getString(json, PHONE_KEY));
        student.setAddress(JsonHelper.getString(json, ADDRESS_KEY));
        student.setDegree(JsonHelper.getString(json, DEGREE_KEY));
        student.setUniversityId(JsonHelper.getInt(json, UNIVERSITY_ID_KEY));
        student.setFacultyId(JsonHelper.getInt(json, FACULTY_ID_KEY));
        student.setDepartmentId(JsonHelper.getInt(json, DEPARTMENT_ID_KEY));
        student.setLibraryId(JsonHelper.getInt(json, LIBRARY_ID_KEY));
        student.setEndSubscribeDate(JsonHelper.getString(json, END_SUBSCRIBE_DATE_KEY));
        student.setStatus(JsonHelper.getInt(json, STATUS_KEY));
        student.setCreated(JsonHelper.getString(json, CREATED_KEY));
        student.setModified(JsonHelper.getString(json, MODIFIED_KEY));
        student.setUserId(JsonHelper.getInt(json, USER_ID_KEY));
        return student;
    }

    /**
     * The class's only getter, returning the library_id value that fromJson read.
     */
    public int getLibraryId() {
        return libraryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNim(String nim) {
        this.nim = nim;
    }

    public void setUniversityId(int universityId) {
        this.universityId = universityId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFacultyId(int facultyId) {
        this.facultyId = facultyId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLibraryId(int libraryId) {
        this.libraryId = libraryId;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndSubscribeDate(String endSubscribeDate) {
        this.endSubscribeDate = endSubscribeDate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
