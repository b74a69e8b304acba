package com.wf.wofangapp.analysis.esbean;

/**
 * Advert banner of the sale and rent home pages.
 */
public class SecondHouseHomeBean {

    public static class AdsBean {

        /**
         * One banner advert picture.
         */
        public static class DataBean {

            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
