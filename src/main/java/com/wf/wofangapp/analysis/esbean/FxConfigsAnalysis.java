/*
 * Holds a parsed configuration response: a status code and message, plus a result that carries two
 * lists of cities, each with its counties, and a set of key-to-label option maps. Callers read
 * each option map either whole or as separate key and value lists, and both lists are built on
 * each call by handing the same map to ListUtils. String getters turn null into an empty string,
 * and list getters turn a null list into a fresh empty one. The result object and the option maps
 * are returned exactly as stored.
 */
package com.wf.wofangapp.analysis.esbean;

import com.wishare.fmh.util.data.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FxConfigsAnalysis {

    /**
     * code :
     * msg :
     * result : {"fxCitys":[{"id":"","name":"","fename":"","ename":"","pid":"","countys":[{"id":"","name":"","pid":""}]}],"hnCitys":[{"id":"","name":"","fename":"","ename":"","pid":"","countys":[{"id":"","name":"","fename":"","pid":""}]}]}
     */

    private String code;
    private String msg;
    private ResultBean result;

    /**
     * Because null becomes "", a missing code and an empty code look the same to callers.
     */
    public String getCode() {
        return code==null?"":code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Unlike code and msg, this has no default: it returns null when no result was set, so check
     * it before calling into ResultBean.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Keeps two city lists, which stay null until set, and fourteen option maps that start as
     * empty TreeMaps. A result that never had a map set therefore still holds an empty map rather
     * than null.
     */
    public static class ResultBean {
        private List<FxCitysBean> fxCitys;
        /**
         * Each default is a TreeMap, which orders String keys by compareTo, character by
         * character, not by number: keys "1", "2", "10" iterate as "1", "10", "2". A setter swaps
         * in whatever map it is given, so once a map is set its order follows that map's own type,
         * and a null passed in stays null.
         */
        private Map<String, String> cityFx = new TreeMap<>();
        private Map<String, String> agentOrder = new TreeMap<>();
        private Map<String, String> priceS = new TreeMap<>();
        private Map<String, String> priceL = new TreeMap<>();
        private Map<String, String> area = new TreeMap<>();
        private Map<String, String> room = new TreeMap<>();
        private Map<String, String> type = new TreeMap<>();
        private Map<String, String> communityType = new TreeMap<>();
        private Map<String, String> floorType = new TreeMap<>();
        private Map<String, String> face = new TreeMap<>();
        private Map<String, String> decoration = new TreeMap<>();
        private Map<String, String> year = new TreeMap<>();
        private Map<String, String> sourceOrder = new TreeMap<>();
        private Map<String, String> communityPriceAvg = new TreeMap<>();
        private List<HnCitysBean> hnCitys;

        /**
         * When fxCitys is null this returns a new empty list that is not stored, so items added to
         * it are lost; call setFxCitys to attach a list the bean keeps.
         */
        public List<FxCitysBean> getFxCitys() {
            if (fxCitys == null) {
                return new ArrayList<>();
            }
            return fxCitys;
        }

        public void setFxCitys(List<FxCitysBean> fxCitys) {
            this.fxCitys = fxCitys;
        }

        /**
         * Passes cityFx to ListUtils.getKey and casts the result to a list of strings. Nothing is
         * cached here, so each call works from whatever map is held at that moment.
         */
        public List<String> getKeyAllcityFx() {
            return (List<String>) ListUtils.getKey(cityFx);
        }

        public List<String> getValueAllcityFx() {
            return (List<String>) ListUtils.getValue(cityFx);
        }


        /**
         * getAllcityFx/setAllcityFx and getCityFx/setCityFx read and write the same cityFx field,
         * so setting the map through either pair replaces the map that the other pair returns.
         */
        public Map<String, String> getAllcityFx() {
            return cityFx;
        }

        public void setAllcityFx(Map<String, String> cityFx) {
            this.cityFx = cityFx;
        }

        /**
         * The getKey and getValue methods for every other option map follow the cityFx pattern:
         * hand one map to ListUtils and cast the result. A map that was set to null is therefore
         * passed on to ListUtils as null.
         */
        public List<String> getKeyagentOrder() {
            return (List<String>) ListUtils.getKey(agentOrder);
        }

        public List<String> getValueagentOrder() {
            return (List<String>) ListUtils.getValue(agentOrder);
        }

        public List<String> getKeypriceS() {
            return (List<String>) ListUtils.getKey(priceS);
        }

        /**
         * Map getters return the stored map itself, not a copy. A caller's puts or removes change
         * the bean and show up in the matching key and value lists on their next call.
         */
        public Map<String, String> getAgentOrder() {
            return agentOrder;
        }

        public void setAgentOrder(Map<String, String> agentOrder) {
            this.agentOrder = agentOrder;
        }

        public List<String> getValuepriceS() {
            return (List<String>) ListUtils.getValue(priceS);
        }

        public List<String> getKeypriceL() {
            return (List<String>) ListUtils.getKey(priceL);
        }

        public List<String> getValuepriceL() {
            return (List<String>) ListUtils.getValue(priceL);
        }

        public List<String> getKeyarea() {
            return (List<String>) ListUtils.getKey(area);
        }

        public List<String> getValuearea() {
            return (List<String>) ListUtils.getValue(area);
        }

        public List<String> getKeyroom() {
            return (List<String>) ListUtils.getKey(room);
        }

        public List<String> getValueroom() {
            return (List<String>) ListUtils.getValue(room);
        }

        public List<String> getKeytype() {
            return (List<String>) ListUtils.getKey(type);
        }

        public List<String> getValuetype() {
            return (List<String>) ListUtils.getValue(type);
        }

        public List<String> getKeycommunityType() {
            return (List<String>) ListUtils.getKey(communityType);
        }

        public List<String> getValuecommunityType() {
            return (List<String>) ListUtils.getValue(communityType);
        }

        public List<String> getKeyfloorType() {
            return (List<String>) ListUtils.getKey(floorType);
        }

        public List<String> getValuefloorType() {
            return (List<String>) ListUtils.getValue(floorType);
        }

        public Map<String, String> getFloorType() {
            return floorType;
        }

        public void setFloorType(Map<String, String> floorType) {
            this.floorType = floorType;
        }

        public List<String> getKeyface() {
            return (List<String>) ListUtils.getKey(face);
        }

        public Map<String, String> getCommunityType() {
            return communityType;
        }

        public void setCommunityType(Map<String, String> communityType) {
            this.communityType = communityType;
        }

        public List<String> getValueface() {
            return (List<String>) ListUtils.getValue(face);
        }

        public List<String> getKeydecoration() {
            return (List<String>) ListUtils.getKey(decoration);
        }

        public List<String> getValuedecoration() {
            return (List<String>) ListUtils.getValue(decoration);
        }

        public List<String> getKeyyear() {
            return (List<String>) ListUtils.getKey(year);
        }

        public List<String> getValueyear() {
            return (List<String>) ListUtils.getValue(year);
        }
        /**
         * sourceOrder and communityPriceAvg have both key/value helpers and plain map accessors,
         * like the other option maps.
         */
        public List<String> getKeySourceOrder() {
            return (List<String>) ListUtils.getKey(sourceOrder);
        }

        public List<String> getValueSourceOrder() {
            return (List<String>) ListUtils.getValue(sourceOrder);
        }
        public List<String> getKeyCommunityPriceAvg() {
            return (List<String>) ListUtils.getKey(communityPriceAvg);
        }

        public List<String> getValueCommunityPriceAvg() {
            return (List<String>) ListUtils.getValue(communityPriceAvg);
        }
        public Map<String, String> getCityFx() {
            return cityFx;
        }

        public void setCityFx(Map<String, String> cityFx) {
            this.cityFx = cityFx;
        }

        public Map<String, String> getSourceOrder() {
            return sourceOrder;
        }

        public void setSourceOrder(Map<String, String> sourceOrder) {
            this.sourceOrder = sourceOrder;
        }

        public Map<String, String> getCommunityPriceAvg() {
            return communityPriceAvg;
        }

        public void setCommunityPriceAvg(Map<String, String> communityPriceAvg) {
            this.communityPriceAvg = communityPriceAvg;
        }

        public Map<String, String> getPriceS() {
            return priceS;
        }

        public void setPriceS(Map<String, String> priceS) {
            this.priceS = priceS;
        }

        public Map<String, String> getPriceL() {
            return priceL;
        }

        public void setPriceL(Map<String, String> priceL) {
            this.priceL = priceL;
        }

        public Map<String, String> getArea() {
            return area;
        }

        public void setArea(Map<String, String> area) {
            this.area = area;
        }

        public Map<String, String> getRoom() {
            return room;
        }

        public void setRoom(Map<String, String> room) {
            this.room = room;
        }

        public Map<String, String> getType() {
            return type;
        }

        public void setType(Map<String, String> type) {
            this.type = type;
        }

        public Map<String, String> getFace() {
            return face;
        }

        public void setFace(Map<String, String> face) {
            this.face = face;
        }

        public Map<String, String> getDecoration() {
            return decoration;
        }

        public void setDecoration(Map<String, String> decoration) {
            this.decoration = decoration;
        }

        public Map<String, String> getYear() {
            return year;
        }

        public void setYear(Map<String, String> year) {
            this.year = year;
        }

        /**
         * Same null handling as getFxCitys: the empty list returned for a null field is not kept.
         */
        public List<HnCitysBean> getHnCitys() {
            if (hnCitys == null) {
                return new ArrayList<>();
            }
            return hnCitys;
        }

        public void setHnCitys(List<HnCitysBean> hnCitys) {
            this.hnCitys = hnCitys;
        }

        /**
         * One city entry, with coordinates held as strings, identifiers, names and its counties.
         * It and its nested county type implement Serializable. Every String getter in it returns
         * "" for null.
         */
        public static class FxCitysBean implements Serializable {
            /**
             * id :
             * name :
             * fename :
             * ename :
             * pid :
             * countys : [{"id":"","name":"","pid":""}]
             */

            public static Comparator<FxCitysBean> fenameComparator=new Comparator<FxCitysBean>() {
                @Override
                public int compare(FxCitysBean f1, FxCitysBean f2) {
                    // Compares by getFename, which maps null to "". A city without fename
                    // therefore sorts ahead of every named one instead of throwing. The comparison
                    // is case-sensitive by UTF-16 code unit, so "Zhuhai" sorts before "anshan"
                    // because 'Z' (90) is below 'a' (97). A null bean passed as f1 still throws,
                    // because getFename is called on it.
                    return f1.getFename().compareTo(f2.getFename());
                }
            };
            /**
             * Latitude and longitude are text and read as "" when absent, so check for empty
             * before parsing either one as a number.
             */
            private String map_lat;
            private String map_lng;

            private String id;
            private String name;
            private String fename;
            private String ename;
            private String pid;
            private List<CountysBean> countys;

            public String getMap_lat() {
                return map_lat==null?"":map_lat;
            }

            public void setMap_lat(String map_lat) {
                this.map_lat = map_lat;
            }

            public String getMap_lng() {
                return map_lng==null?"":map_lng;
            }

            public void setMap_lng(String map_lng) {
                this.map_lng = map_lng;
            }

            public String getId() {
                return id==null?"":id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name==null?"":name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFename() {
                return fename==null?"":fename;
            }

            public void setFename(String fename) {
                this.fename = fename;
            }

            public String getEname() {
                return ename==null?"":ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }

            public String getPid() {
                return pid==null?"":pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            /**
             * Like the list getters on ResultBean, this returns an unstored empty list for null;
             * use setCountys to attach counties.
             */
            public List<CountysBean> getCountys() {
                if (countys == null) {
                    return new ArrayList<>();
                }
                return countys;
            }

            public void setCountys(List<CountysBean> countys) {
                this.countys = countys;
            }

            /**
             * This county entry has no fename. HnCitysBean declares its own CountysBean that adds
             * one, so the two nested types are distinct classes even though they share a simple
             * name.
             */
            public static class CountysBean implements Serializable{
                /**
                 * id :
                 * name :
                 * pid :
                 */

                private String id;
                private String name;
                private String pid;

                public String getId() {
                    return id==null?"":id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name==null?"":name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPid() {
                    return pid==null?"":pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }
            }
        }

        /**
         * Same fields as FxCitysBean except the coordinates and the static fename comparator.
         * Sorting these by fename needs a comparator written for this type.
         */
        public static class HnCitysBean implements Serializable{
            /**
             * id :
             * name :
             * fename :
             * ename :
             * pid :
             * countys : [{"id":"","name":"","fename":"","pid":""}]
             */

            private String id;
            private String name;
            private String fename;
            private String ename;
            private String pid;
            /**
             * These counties are HnCitysBean.CountysBean, which carries fename, not the
             * FxCitysBean county type.
             */
            private List<CountysBean> countys;

            public String getId() {
                return id==null?"":id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name==null?"":name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFename() {
                return fename==null?"":fename;
            }

            public void setFename(String fename) {
                this.fename = fename;
            }

            public String getEname() {
                return ename==null?"":ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }

            public String getPid() {
                return pid==null?"":pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public List<CountysBean> getCountys() {
                if (countys == null) {
                    return new ArrayList<>();
                }
                return countys;
            }

            public void setCountys(List<CountysBean> countys) {
                this.countys = countys;
            }

            public static class CountysBean implements Serializable{
                /**
                 * id :
                 * name :
                 * fename :
                 * pid :
                 */

                private String id;
                private String name;
                private String fename;
                private String pid;

                public String getId() {
                    return id==null?"":id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name==null?"":name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Null reads as "", so these counties can be compared by fename the same way the
                 * city comparator does without a null check.
                 */
                public String getFename() {
                    return fename==null?"":fename;
                }

                public void setFename(String fename) {
                    this.fename = fename;
                }

                public String getPid() {
                    return pid==null?"":pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }
            }
        }
    }
}
