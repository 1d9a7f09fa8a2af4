/*
 * Carries one event as received, with every value kept as a string, including coordinates, dates,
 * distance and count, so callers parse them as needed. Both constructors share one positional
 * parameter order; the longer one adds the age limit, and the shorter leaves age_limit null.
 * Getters return fields directly, some under other names, such as getCreatorName for userName.
 */
package com.minolix.dsaved.muhadu.module;

public class Event_Model {

    /**
     * All fields are public and not final, so callers can read or overwrite them without the
     * getters; no value is checked or converted on the way in.
     */
    public String userid, event_id,
            title, location, userName, userImage,
            description, longitude, latitude, address, distance,
            start_date, end_date, image_link, count,type,age_limit;

    /**
     * Parameters are positional and do not follow the field order: distance and location come
     * before username, and title comes before userimage and description. Swapping two string
     * arguments still compiles but fills the wrong fields.
     */
    public Event_Model(String userId, String event_id,
                       String start_date, String end_date, String distance, String location, String username,
                       String title, String userimage, String description,
                       String latitude, String longitude, String address, String image_link, String count,String type) {
        this.userid = userId;
        this.description = description;
        this.longitude = longitude;
        this.event_id = event_id;
        this.title = title;
        this.userImage = userimage;
        this.latitude = latitude;
        this.userName = username;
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
     * Makes the same assignments as the constructor above, plus age, which is stored in age_limit
     * and read back through getAge_limit.
     */
    public Event_Model(String userId, String event_id,
                       String start_date, String end_date, String distance, String location, String username,
                       String title, String userimage, String description,
                       String latitude, String longitude, String address, String image_link, String count,String type,String age) {
        this.userid = userId;
        this.description = description;
        this.longitude = longitude;
        this.event_id = event_id;
        this.title = title;
        this.userImage = userimage;
        this.latitude = latitude;
        this.userName = username;
        this.location = location;
        this.end_date = end_date;
        this.start_date = start_date;
        this.address = address;
        this.image_link = image_link;
        this.distance = distance;
        this.count = count;
        this.type = type;
        this.age_limit = age;
    }


    public String getDescription() {
        return description;
    }

    public String getEvent_id() {
        return event_id;
    }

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

    /**
     * Returns userImage, which the constructors fill from the userimage argument, not image_link.
     */
    public String getImage_user_link() {
        return userImage;
    }

    public String getCreatorName() {
        return userName;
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

    public String getAge_limit(){return age_limit;}
}
