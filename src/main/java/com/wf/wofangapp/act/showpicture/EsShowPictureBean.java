/*
 * Serializable, so a titled set of photo groups can be put into an Intent extra. Each group holds
 * a type label, a count as text and its photos, and each photo holds an id, a title and a url.
 */
package com.wf.wofangapp.act.showpicture;

import java.io.Serializable;
import java.util.List;

/**
 * Photo groups of a listing or community handed to EsShowPictureAct, under a title.
 */
public class EsShowPictureBean implements Serializable {

    private String title;
    private List<PhotosBeanX> photos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PhotosBeanX> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBeanX> photos) {
        this.photos = photos;
    }

    /**
     * One photo group: its label, its size and its photos.
     */
    public static class PhotosBeanX implements Serializable {

        private String type;
        /**
         * Kept as text, as received; nothing here checks it against the size of photos.
         */
        private String count;
        private List<PhotosBean> photos;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotosBean> photos) {
            this.photos = photos;
        }

        /**
         * One photo; its id has a setter but no getter in this class.
         */
        public static class PhotosBean implements Serializable {

            private String id;
            private String title;
            private String url;

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
