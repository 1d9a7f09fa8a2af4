/*
 * Holds one of the user's own events, with all values as strings and a subscribers value in place
 * of the distance and creator details that the other event models carry.
 */
package com.minolix.dsaved.muhadu.module;

public class MyEvent_Model {

    /**
     * Public and mutable, and every value is text, including subscribers and count.
     */
    public String userid, event_id,
            title, location,username,userimage,
            description, longitude, latitude, address,
            start_date, end_date, subscribers, image_link, count, type;

    /**
     * In the parameter order, subscribers follows end_date, and location comes before title and
     * description. There is no distance or creator argument, so positions differ from the other
     * event constructors and their argument lists cannot be reused one to one.
     */
    public MyEvent_Model(String userId, String event_id,
                         String start_date, String end_date,String subscribers, String location, String title, String description,
                         String latitude, String longitude, String address, String image_link, String count, String type) {
        this.userid = userId;
        this.description = description;
        this.longitude = longitude;
        this.event_id = event_id;
        this.title = title;
        this.latitude = latitude;
        this.location = location;
        this.end_date = end_date;
        this.start_date = start_date;
        this.address = address;
        this.image_link = image_link;
        this.subscribers = subscribers;
        this.count = count;
        this.type = type;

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

    /**
     * Returns the subscribers text exactly as passed in; nothing is counted or parsed here.
     */
    public String getSubscribers() {
        return subscribers;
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
}
