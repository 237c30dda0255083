/*
 * Models a response that has a code, a message and a status wrapped around a result. The result
 * carries a navigation name and a list of modules, and each module has a name, an icon, a weight
 * and a list of link entries. The outer class is a plain holder with getters and setters. The
 * three nested classes implement Parcelable, so a result can travel through a Parcel, with each
 * level writing its own children. Each constructor that takes a Parcel has to read fields in
 * exactly the order its writeToParcel wrote them.
 */
package com.galveza.component_login.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * ThemeEntity itself is not Parcelable, so only its result can go into a Parcel; code, msg and
 * status are left behind when only getResult() is passed on.
 */
public class ThemeEntity {

        private ResultBean result;
        private int code;
        private String msg;
        private int status;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public static class ResultBean implements Parcelable {

            private String navName;
            private List<ModListBean> modList;

            /**
             * Leaves navName and modList null, so getModList() can return null until a list is set
             * or the bean is read back from a Parcel.
             */
            public ResultBean() {}

            public List<ModListBean> getModList() {
                return modList;
            }

            public void setModList(List<ModListBean> modList) {
                this.modList = modList;
            }

            public String getNavName() {
                return navName;
            }

            public void setNavName(String navName) {
                this.navName = navName;

            }

            /**
             * Must be public, static, final and named CREATOR, because Android looks this field up
             * by that name when it rebuilds a ResultBean from a Parcel.
             */
            public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
                @Override
                public ResultBean createFromParcel(Parcel in) {
                    return new ResultBean(in);
                }

                @Override
                public ResultBean[] newArray(int size) {
                    return new ResultBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                //基本类型
                dest.writeString(navName);
                //集合数据 clss
                dest.writeTypedList(modList);
            }

            @Override
            public int describeContents() {
                // Returns 0 because no file descriptors are written into the Parcel.
                return 0;
            }

            /**
             * Reads navName first and then the list, matching the write order; swapping either
             * side would misread the bytes.
             */
            public ResultBean(Parcel in) {
                navName = in.readString();
                // Passes ModListBean.CREATOR explicitly, since typed lists store no class names to
                // find it by.
                modList = in.createTypedArrayList( ModListBean.CREATOR);
            }

            public static class ModListBean implements Parcelable {
                private String mod_name;
                private String icon;
                private int weight;
                private List<LinkviewBean> linkview;

                /**
                 * Leaves linkview null until it is set; only the Parcel constructor guarantees a
                 * non-null list.
                 */
                public ModListBean() {}

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public List<LinkviewBean> getLinkview() {
                    return linkview;
                }

                public void setLinkview(List<LinkviewBean> linkview) {
                    this.linkview = linkview;
                }

                public String getMod_name() {
                    return mod_name;
                }

                public void setMod_name(String mod_name) {
                    this.mod_name = mod_name;
                }

                public int getWeight() {
                    return weight;
                }

                public void setWeight(int weight) {
                    this.weight = weight;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(mod_name);
                    dest.writeString(icon);
                    dest.writeInt(weight);
                    // Unlike the typed list above, writeList writes each LinkviewBean together
                    // with its class name, and readList in the Parcel constructor relies on that
                    // name.
                    dest.writeList(linkview);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public ModListBean(Parcel in) {
                    this.mod_name=in.readString();
                    this.icon=in.readString();
                    this.weight=in.readInt();
                    //回参列表类型
                    in.readList(this.linkview=new ArrayList<>(), LinkviewBean.class.getClassLoader());
                }


                /**
                 * Used by createTypedArrayList in ResultBean, which receives it as an argument.
                 */
                public static final Creator<ModListBean> CREATOR = new Creator<ModListBean>() {
                    @Override
                    public ModListBean createFromParcel(Parcel in) {
                        return new ModListBean(in);
                    }

                    @Override
                    public ModListBean[] newArray(int size) {
                        return new ModListBean[size];
                    }
                };

                public static class LinkviewBean implements Parcelable {
                    private String order;
                    private String iconName;
                    /**
                     * Stored as an int, not a boolean, and passed through unchanged on both write
                     * and read.
                     */
                    private int is_default;
                    private String _id;
                    private String title;
                    private String type;

                    public LinkviewBean() {}

                    public String getOrder() {
                        return order;
                    }

                    public void setOrder(String order) {
                        this.order = order;
                    }

                    public String getIconName() {
                        return iconName;
                    }

                    public void setIconName(String iconName) {
                        this.iconName = iconName;
                    }

                    public int getIs_default() {
                        return is_default;
                    }

                    public void setIs_default(int is_default) {
                        this.is_default = is_default;
                    }

                    public String get_id() {
                        return _id;
                    }

                    public void set_id(String _id) {
                        this._id = _id;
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

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                        //所有基本类型
                        dest.writeString(order);
                        dest.writeString(iconName);
                        dest.writeString(_id);
                        dest.writeString(title);
                        dest.writeString(type);
                        // is_default is declared third but written last. The Parcel constructor
                        // follows this write order, not the order of declaration, so the two must
                        // change together.
                        dest.writeInt(is_default);
                    }

                    public LinkviewBean(Parcel in) {

                        // Reads in the write order: order, iconName, _id, title, type, then
                        // is_default.
                        this.order=in.readString();
                        this.iconName=in.readString();
                        this._id=in.readString();
                        this.title=in.readString();
                        this.type=in.readString();
                        this.is_default=in.readInt();

                    }

                    /**
                     * readList in ModListBean reaches this field by reflection, through the class
                     * name that writeList stored, so its name and modifiers must stay as they are.
                     */
                    public static final Creator<LinkviewBean> CREATOR = new Creator<LinkviewBean>() {
                        @Override
                        public LinkviewBean createFromParcel(Parcel in) {
                            return new LinkviewBean(in);
                        }

                        @Override
                        public LinkviewBean[] newArray(int size) {
                            return new LinkviewBean[size];
                        }
                    };
                }


            }
        }
    }
