/*
 * Holds one event from a search result, with the same positional constructor layout as the general
 * event model and every value a string. The shorter constructor leaves age null, and the longer
 * one stores it. Unlike the general model, the creator fields keep the lowercase names username
 * and userimage and are read through getUsername and getUserimage.
 */
package com.minolix.dsaved.muhadu.module;

public class Event_Model_Search {

    /**
     * Fields are public and mutable, and nothing is validated, so empty or null text passes
     * straight through to whoever reads it.
     */
    public String userid, event_id,
            title, location, username, userimage,
            description, longitude, latitude, address, distance,
            start_date, end_date, image_link, count,type, age;


    /**
     * Argument order is distance, location, username, then title, userimage, description, then
     * latitude before longitude. Two adjacent string arguments swapped still compile and silently
     * land in the wrong fields.
     */
    public Event_Model_Search(String userId, String event_id,
                              String start_date, String end_date, String distance, String location, String username,
                              String title, String userimage, String description,
                              String latitude, String longitude, String address, String image_link, String count, String type) {
        this.userid = userId;
        this.description = description;
        this.longitude = longitude;
        this.event_id = event_id;
        this.title = title;
        this.username = username;
        this.latitude = latitude;
        this.userimage = userimage;
        this.location = location;
        this.end_date = end_date;
        this.start_date = start_date;
        this.address = address;
        this.image_link = image_link;
        this.distance = distance;
        this.count = count;
        this.type = type;

    }
    /**
     * Identical to the constructor above except for the final age argument, which is stored in
     * age; any change to one body has to be copied to the other.
     */
    public Event_Model_Search(String userId, String event_id,
                              String start_date, String end_date, String distance, String location, String username,
                              String title, String userimage, String description,
                              String latitude, String longitude, String address, String image_link, String count, String type,String age) {
        this.userid = userId;
        this.description = description;
        this.longitude = longitude;
        this.event_id = event_id;
        this.title = title;
        this.username = username;
        this.latitude = latitude;
        this.userimage = userimage;
        this.location = location;
        this.end_date = end_date;
        this.start_date = start_date;
        this.address = address;
        this.image_link = image_link;
        this.distance = distance;
        this.count = count;
        this.type = type;
        this.age = age;
    }


    public String getDescription() {
        return description;
    }

    public String getEvent_id() {
        return event_id;
    }

    /**
     * Coordinates stay text here, so a caller that converts them must handle empty or malformed
     * values itself.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }

    public String getUserid() {
        return userid;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }


    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCount() {
        return count;
    }

    public String getImage_link() {
        return image_link;
    }

    public String getType() {
        return type;
    }

    /**
     * Null when the shorter constructor built the object.
     */
    public String getAge() {
        return age;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }
}
