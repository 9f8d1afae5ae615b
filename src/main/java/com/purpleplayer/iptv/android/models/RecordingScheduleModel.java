/*
 * Carries one scheduled recording between DatabaseHelper's table and the scheduling code, with one
 * mutable field per column except the row id. Times are epoch milliseconds: CommonMethods sets the
 * alarm at startTime and turns endTime minus startTime into whole minutes.
 */
package com.purpleplayer.iptv.android.models;

public class RecordingScheduleModel {
    private long connection_id;
    private String showName;
    private String channelName;
    /**
     * Used as the alarm trigger time and, with endTime, in the clash check against stored
     * schedules.
     */
    private long startTime;
    /**
     * Rows with an endTime below the time passed to deleteOldRecordings are removed.
     */
    private long endTime;
    private String url;
    /**
     * Stored in the record_path column.
     */
    private String recordpath;
    private String pkgname;
    private String status;

    public long getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecordpath() {
        return recordpath;
    }

    public void setRecordpath(String recordpath) {
        this.recordpath = recordpath;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
