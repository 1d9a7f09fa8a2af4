/*
 * Records one subscriber of an event: user and event ids, first and last name, picture, city and
 * country. All are strings passed once to the constructor and returned unchanged by the getters.
 */
package com.minolix.dsaved.muhadu.module;

public class Subscriber_Model {

    public String userid, eventId,
            Fname, Lname, city, country, Image;

    /**
     * image comes before city and country in the argument list, although the Image field is
     * declared last.
     */
    public Subscriber_Model(String userId, String eventId,
                            String firstname, String lastname, String image, String city, String country) {
        this.userid = userId;
        this.eventId = eventId;
        this.Fname = firstname;
        this.Lname = lastname;
        this.Image = image;
        this.city = city;
        this.country = country;
    }

    public String getUserid() {
        return userid;
    }



    public String getEventId() {
        return eventId;
    }

    public String getFname() {
        return Fname;
    }

    public String getImage() {
        return Image;
    }


    public String getLname(){
        return Lname;
    }

    public String getCity(){
        return city;
    }


    public String getCountry(){
        return country;
    }

}
