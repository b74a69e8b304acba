/*
 * A serializable holder for one search hit that stores its coordinates, average price, detail
 * link, id, title and type as strings. The getters for longitude, latitude, average price and
 * detail link return an empty string in place of null. The id, title and type getters return the
 * stored value, null included. A shared static comparator sorts hits by id.
 */
package com.wf.wofangapp.analysis.search;

import java.io.Serializable;
import java.util.Comparator;

public class SearchCommonBean implements Serializable {
    private String map_lng;

    public String getMap_lng() {
        return map_lng == null ? "" : map_lng;
    }

    public void setMap_lng(String map_lng) {
        this.map_lng = map_lng;
    }

    public String getMap_lat() {
        return map_lat == null ? "" : map_lat;
    }

    public void setMap_lat(String map_lat) {
        this.map_lat = map_lat;
    }

    public String getPrice_avg() {
        return price_avg == null ? "" : price_avg;
    }

    public void setPrice_avg(String price_avg) {
        this.price_avg = price_avg;
    }

    public String getDetail_link() {
        return detail_link == null ? "" : detail_link;
    }

    public void setDetail_link(String detail_link) {
        this.detail_link = detail_link;
    }

    private String map_lat;
    private String price_avg;
    private String detail_link;
    private String id;
    private String title;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Ids are compared with String.compareTo, so the order is lexicographic: "10" sorts before
     * "9". A null id on either side throws NullPointerException, because getId does not turn null
     * into an empty string.
     */
    public static Comparator<SearchCommonBean> idComparator = new Comparator<SearchCommonBean>() {
        @Override
        public int compare(SearchCommonBean searchCommonBean, SearchCommonBean other) {
            return searchCommonBean.getId().compareTo(other.getId());
        }
    };
}
