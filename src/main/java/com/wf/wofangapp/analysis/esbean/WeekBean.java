package com.wf.wofangapp.analysis.esbean;

/**
 * One day of the booking week: day of month, month label, weekday name and the date.
 */
public class WeekBean {

    private String day;
    private String month;
    private String week;
    private String time;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
