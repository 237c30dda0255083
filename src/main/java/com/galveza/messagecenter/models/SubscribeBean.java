/*
 * Turns a tree of enterprises, platforms, app groups and apps into flat lists of row objects for a
 * list display, and keeps expand and subscription state on that tree. getList and checkStatus walk
 * the same nesting (SubscribeBean, PlatForm, Child, Child.SubChild) and emit a new copy for each
 * visible row, adding name-only Child rows as group headers and Divider rows as separators. State
 * that must last lives on the beans passed in: getList flips a PlatForm's showChildren and
 * checkStatus rewrites isSubscribe flags and subscribedTotal there, and each call then returns a
 * fresh list built from the updated tree. getSearchList flattens everything for search, and
 * checkSearchStatus edits the rows of such a list in place rather than the tree.
 */
package com.galveza.messagecenter.models;

import android.text.TextUtils;

import com.galveza.messagecenter.models.SubscribeBean.PlatForm.Child;

import java.util.ArrayList;
import java.util.List;

/**
 * One enterprise node at the top of the tree; the static methods also use fresh instances of it as
 * the enterprise header row, copying some fields but never children, so a header row carries no
 * subtree.
 */
public class SubscribeBean {

    private String entId;

    private String entName;

    private String name;

    /**
     * When false, getList and checkStatus emit this enterprise's header row but none of its
     * platforms; the header copy keeps the same value.
     */
    private boolean showSystem = false;

    /**
     * Platforms under this enterprise; getList and checkStatus skip them when null, and copied
     * header rows leave this unset.
     */
    private List<PlatForm> children;

    public List<PlatForm> getChildren() {
        return children;
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getName() {
        return name;
    }

    public boolean isShowSystem() {
        return showSystem;
    }

    public void setChildren(List<PlatForm> children) {
        this.children = children;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowSystem(boolean showSystem) {
        this.showSystem = showSystem;
    }


    /**
     * Empty marker row put in the flat list between the apps of a group and the next ungrouped
     * app, so the display can separate them; it carries no data.
     */
    public static class Divider {
    }

    /**
     * A platform under an enterprise, holding its apps in children; state read by the flattening
     * methods (showChildren, the two totals) is kept on the source instance, not on the row
     * copies.
     */
    public static class PlatForm {

        /**
         * Number of apps on the platform; checkStatus copies it into subscribedTotal when the
         * whole platform is subscribed.
         */
        private int appTotal;

        private String app_id;

        private String app_type;

        private String description;

        /**
         * Count of subscribed apps shown on the platform row; checkStatus sets it to appTotal or 0
         * for a platform-wide change and moves it by one for each matching single-app change.
         */
        private int subscribedTotal;

        /**
         * On copied rows it holds the entId of the enterprise the platform sits under.
         */
        private String entId;

        private String from_store;

        private String icon_color;

        private String icon_name;

        private String id;

        private String jump_addr;

        private String level;

        private String link;

        private String lock_status;

        private String name;

        private String open_type;

        private String order;

        private String package_version_code;

        private String parent;

        private String personalize;

        /**
         * Entries of the platform: each is either a group (its own children non-empty) or a single
         * app. getList reads this only for expanded platforms, while checkStatus and getSearchList
         * read it for every platform they visit, so it must be a list, possibly empty, there.
         */
        private List<Child> children;

        /**
         * Expanded flag: getList flips it on the source platform whose id and enterprise match the
         * call, and rows below a platform are emitted only while it is true.
         */
        private boolean showChildren;

        public int getAppTotal() {
            return appTotal;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getApp_type() {
            return app_type;
        }

        public List<Child> getChildren() {
            return children;
        }

        public String getDescription() {
            return description;
        }

        public String getEntId() {
            return entId;
        }

        public String getFrom_store() {
            return from_store;
        }

        public String getIcon_color() {
            return icon_color;
        }

        public String getIcon_name() {
            return icon_name;
        }

        public String getId() {
            return id;
        }

        public String getJump_addr() {
            return jump_addr;
        }

        public String getLevel() {
            return level;
        }

        public String getLink() {
            return link;
        }

        public String getLock_status() {
            return lock_status;
        }

        public String getName() {
            return name;
        }

        public String getOpen_type() {
            return open_type;
        }

        public String getOrder() {
            return order;
        }

        public String getPackage_version_code() {
            return package_version_code;
        }

        public String getParent() {
            return parent;
        }

        public String getPersonalize() {
            return personalize;
        }

        public int getSubscribedTotal() {
            return subscribedTotal;
        }

        public boolean isShowChildren() {
            return showChildren;
        }

        public void setAppTotal(int appTotal) {
            this.appTotal = appTotal;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public void setChildren(List<Child> children) {
            this.children = children;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEntId(String entId) {
            this.entId = entId;
        }

        public void setFrom_store(String from_store) {
            this.from_store = from_store;
        }

        public void setIcon_color(String icon_color) {
            this.icon_color = icon_color;
        }

        public void setIcon_name(String icon_name) {
            this.icon_name = icon_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJump_addr(String jump_addr) {
            this.jump_addr = jump_addr;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLock_status(String lock_status) {
            this.lock_status = lock_status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setPackage_version_code(String package_version_code) {
            this.package_version_code = package_version_code;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        public void setPersonalize(String personalize) {
            this.personalize = personalize;
        }

        public void setShowChildren(boolean showChildren) {
            this.showChildren = showChildren;
        }

        public void setSubscribedTotal(int subscribedTotal) {
            this.subscribedTotal = subscribedTotal;
        }


        /**
         * An entry under a platform: with non-empty children it is a named group of SubChild apps,
         * otherwise it is an app itself. A new Child with only name set also serves as the group
         * header row.
         */
        public static class Child {

            private String app_id;

            private String app_show;

            private String app_type;

            private String description;

            private String from_store;

            private String icon_color;

            private String icon_name;

            private String id;

            private Object image;

            /**
             * Subscription flag of an ungrouped app; checkStatus writes it on the source, and the
             * app row carries it over as SubChild.isSubscribe.
             */
            private boolean isSubscribe;

            private String jump_addr;

            private String level;

            private String link;

            private String lock_status;

            private String name;

            private String open_type;

            private String order;

            private String package_version_code;

            private String parent;

            private String personalize;

            private String web_show;

            /**
             * Apps of a group; null or empty means this Child is itself an app and becomes one app
             * row.
             */
            private List<SubChild> children;

            private boolean showChildren;

            public String getApp_id() {
                return app_id;
            }

            public String getApp_show() {
                return app_show;
            }

            public String getApp_type() {
                return app_type;
            }

            public List<SubChild> getChildren() {
                return children;
            }

            public String getDescription() {
                return description;
            }

            public String getFrom_store() {
                return from_store;
            }

            public String getIcon_color() {
                return icon_color;
            }

            public String getIcon_name() {
                return icon_name;
            }

            public String getId() {
                return id;
            }

            public Object getImage() {
                return image;
            }

            public String getJump_addr() {
                return jump_addr;
            }

            public String getLevel() {
                return level;
            }

            public String getLink() {
                return link;
            }

            public String getLock_status() {
                return lock_status;
            }

            public String getName() {
                return name;
            }

            public String getOpen_type() {
                return open_type;
            }

            public String getOrder() {
                return order;
            }

            public String getPackage_version_code() {
                return package_version_code;
            }

            public String getParent() {
                return parent;
            }

            public String getPersonalize() {
                return personalize;
            }

            public String getWeb_show() {
                return web_show;
            }

            public boolean isIsSubscribe() {
                return isSubscribe;
            }

            public boolean isShowChildren() {
                return showChildren;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public void setApp_show(String app_show) {
                this.app_show = app_show;
            }

            public void setApp_type(String app_type) {
                this.app_type = app_type;
            }

            public void setChildren(List<SubChild> children) {
                this.children = children;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setFrom_store(String from_store) {
                this.from_store = from_store;
            }

            public void setIcon_color(String icon_color) {
                this.icon_color = icon_color;
            }

            public void setIcon_name(String icon_name) {
                this.icon_name = icon_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImage(Object image) {
                this.image = image;
            }

            public void setIsSubscribe(boolean isSubscribe) {
                this.isSubscribe = isSubscribe;
            }

            public void setJump_addr(String jump_addr) {
                this.jump_addr = jump_addr;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setLock_status(String lock_status) {
                this.lock_status = lock_status;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpen_type(String open_type) {
                this.open_type = open_type;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public void setPackage_version_code(String package_version_code) {
                this.package_version_code = package_version_code;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }

            public void setPersonalize(String personalize) {
                this.personalize = personalize;
            }

            public void setShowChildren(boolean showChildren) {
                this.showChildren = showChildren;
            }

            public void setWeb_show(String web_show) {
                this.web_show = web_show;
            }


            /**
             * Leaf app. Every app row the flattening methods emit is a new SubChild, built from
             * either a grouped SubChild or an ungrouped Child, with app_id, app_type, name, icon
             * fields, isSubscribe and the enterprise entId copied in.
             */
            public static class SubChild {
                private String app_id;

                private String app_show;

                private String app_type;

                private String description;

                /**
                 * On rows, the enclosing enterprise's entId; checkSearchStatus matches on it, so
                 * an app_id repeated under two enterprises is updated only under the requested
                 * one.
                 */
                private String entId;

                private String from_store;

                private String icon_color;

                private String icon_name;

                private String id;

                private Object image;

                /**
                 * Subscription flag; checkStatus writes it on source apps and checkSearchStatus on
                 * row copies.
                 */
                private boolean isSubscribe;

                private String jump_addr;

                private String level;

                private String link;

                private String lock_status;

                private String name;

                private String open_type;

                private String order;

                private String package_version_code;

                private String parent;

                private String personalize;

                private String web_show;

                private List<?> children;

                private boolean showChildren;

                public String getApp_id() {
                    return app_id;
                }

                public String getApp_show() {
                    return app_show;
                }

                public String getApp_type() {
                    return app_type;
                }

                public List<?> getChildren() {
                    return children;
                }

                public String getDescription() {
                    return description;
                }

                public String getEntId() {
                    return entId;
                }

                public String getFrom_store() {
                    return from_store;
                }

                public String getIcon_color() {
                    return icon_color;
                }

                public String getIcon_name() {
                    return icon_name;
                }

                public String getId() {
                    return id;
                }

                public Object getImage() {
                    return image;
                }

                public String getJump_addr() {
                    return jump_addr;
                }

                public String getLevel() {
                    return level;
                }

                public String getLink() {
                    return link;
                }

                public String getLock_status() {
                    return lock_status;
                }

                public String getName() {
                    return name;
                }

                public String getOpen_type() {
                    return open_type;
                }

                public String getOrder() {
                    return order;
                }

                public String getPackage_version_code() {
                    return package_version_code;
                }

                public String getParent() {
                    return parent;
                }

                public String getPersonalize() {
                    return personalize;
                }

                public String getWeb_show() {
                    return web_show;
                }

                public boolean isIsSubscribe() {
                    return isSubscribe;
                }

                public boolean isShowChildren() {
                    return showChildren;
                }

                public void setApp_id(String app_id) {
                    this.app_id = app_id;
                }

                public void setApp_show(String app_show) {
                    this.app_show = app_show;
                }

                public void setApp_type(String app_type) {
                    this.app_type = app_type;
                }

                public void setChildren(List<?> children) {
                    this.children = children;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setEntId(String entId) {
                    this.entId = entId;
                }

                public void setFrom_store(String from_store) {
                    this.from_store = from_store;
                }

                public void setIcon_color(String icon_color) {
                    this.icon_color = icon_color;
                }

                public void setIcon_name(String icon_name) {
                    this.icon_name = icon_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImage(Object image) {
                    this.image = image;
                }

                public void setIsSubscribe(boolean isSubscribe) {
                    this.isSubscribe = isSubscribe;
                }

                public void setJump_addr(String jump_addr) {
                    this.jump_addr = jump_addr;
                }

                public void setLevel(String level) {
                    this.level = level;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                public void setLock_status(String lock_status) {
                    this.lock_status = lock_status;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setOpen_type(String open_type) {
                    this.open_type = open_type;
                }

                public void setOrder(String order) {
                    this.order = order;
                }

                public void setPackage_version_code(String package_version_code) {
                    this.package_version_code = package_version_code;
                }

                public void setParent(String parent) {
                    this.parent = parent;
                }

                public void setPersonalize(String personalize) {
                    this.personalize = personalize;
                }

                public void setShowChildren(boolean showChildren) {
                    this.showChildren = showChildren;
                }

                public void setWeb_show(String web_show) {
                    this.web_show = web_show;
                }
            }
        }
    }

    /**
     * Builds the display rows and, as a side effect, flips showChildren on the source PlatForm
     * whose id equals id inside the enterprise whose entId equals entId; an id matching no
     * platform just rebuilds. Per enterprise the order is header, then, if showSystem, each
     * platform followed by its expanded content. Example for expanded platform P with entries
     * [group G with apps a, b; app x; app y]: header, P, G name row, a, b, Divider, x, y.
     */
    public static List getList(List<SubscribeBean> beans, String id, String entId) {
        List<Object> list = new ArrayList<>();
        for (SubscribeBean bean : beans) {
            SubscribeBean subscribeBean = new SubscribeBean();
            subscribeBean.setEntId(bean.entId);
            subscribeBean.setEntName(bean.entName);
            subscribeBean.setName(bean.name);
            subscribeBean.setShowSystem(bean.showSystem);
            list.add(subscribeBean);
            // Uses the header copy's showSystem, which equals the source's; a hidden enterprise
            // contributes just its header row.
            if (bean.getChildren() != null && subscribeBean.showSystem) {
                for (PlatForm child : bean.getChildren()) {
                    // The toggle is applied to the source before the row copy below, so the row
                    // already shows the new state; the bean's entId and the platform's id are
                    // receivers of equals here, so neither may be null.
                    if (subscribeBean.entId.equals(entId) && child.id.equals(id)) {
                        child.showChildren = !child.showChildren;
                    }
                    // Only the fields set below are copied; description, link, icons and children
                    // stay null on the platform row.
                    PlatForm platForm = new PlatForm();
                    platForm.setId(child.id);
                    platForm.setApp_id(child.app_id);
                    platForm.setApp_type(child.app_type);
                    platForm.setName(child.name);
                    platForm.setAppTotal(child.appTotal);
                    platForm.setSubscribedTotal(child.subscribedTotal);
                    platForm.setShowChildren(child.showChildren);
                    platForm.setEntId(subscribeBean.entId);
                    list.add(platForm);
                    // A collapsed platform gets only its own row, and its entries are not read at
                    // all.
                    if(!platForm.showChildren)
                        continue;

                    //画ID子集 分割线
                    boolean drawIdDivider = false;
                    // drawIdDivider is set after a group and cleared when a Divider is emitted, so
                    // only the first kept ungrouped app after one or more groups gets a Divider
                    // before it; consecutive groups get none between them, and an app before any
                    // group gets none.
                    for (Child subChild : child.children) {

                        // A group emits its name-only Child row first, even if every app in it is
                        // later skipped for an empty app_id.
                        if(subChild.children != null && subChild.children.size() != 0){
                            //画分割线
                            Child divider_group = new Child();
                            // The header row is a new Child with only name set; its other fields
                            // stay null.
                            divider_group.setName(subChild.name);
                            list.add(divider_group);

                            for (Child.SubChild s : subChild.children) {
                                // Apps without an app_id get no row; TextUtils.isEmpty treats null
                                // and the empty string alike.
                                if (TextUtils.isEmpty(s.app_id)) {
                                    continue;
                                }
                                // A new SubChild is emitted rather than s itself, so the row
                                // carries the enterprise entId and later changes to the row do not
                                // reach the tree.
                                Child.SubChild subChild1 = new Child.SubChild();
                                subChild1.setApp_id(s.app_id);
                                subChild1.setApp_type(s.app_type);
                                subChild1.setName(s.name);

                                subChild1.setIcon_name(s.icon_name);
                                subChild1.setIcon_color(s.icon_color);

                                subChild1.setIsSubscribe(s.isSubscribe);
                                subChild1.setEntId(subscribeBean.entId);
                                list.add(subChild1);
                            }
                            // Set even when the group added no app rows.
                            drawIdDivider = true;
                        }else {
                            // The empty-app_id check runs before the divider check, so a skipped
                            // app leaves the Divider pending for the next kept one.
                            if (TextUtils.isEmpty(subChild.app_id)) {
                                continue;
                            }
                            if(drawIdDivider){
                                Divider divider1 = new Divider();
                                list.add(divider1);
                                drawIdDivider = false;
                            }

                            // An ungrouped Child is turned into a SubChild row, so every app row
                            // has the same type whether or not it came from a group.
                            Child.SubChild subChild1 = new Child.SubChild();
                            subChild1.setApp_id(subChild.app_id);
                            subChild1.setApp_type(subChild.app_type);
                            subChild1.setName(subChild.name);
                            subChild1.setIcon_name(subChild.icon_name);
                            subChild1.setIcon_color(subChild.icon_color);
                            subChild1.setIsSubscribe(subChild.isSubscribe);
                            subChild1.setEntId(subscribeBean.entId);
                            list.add(subChild1);
                        }

                    }
                }
            }
        }
        // The result mixes SubscribeBean, PlatForm, Child, Divider and Child.SubChild objects in
        // display order.
        return list;
    }

    /**
     * 网络请求变更状态
     */
    public static List checkStatus(List<SubscribeBean> beans, String id, String entId, boolean statusSubscribe, boolean isPlatform) {
        // Applies a subscribe or unsubscribe result to the source tree and rebuilds the rows as
        // getList does, without toggling any platform. With isPlatform true, id names a PlatForm:
        // every app under it, grouped or not, gets isSubscribe = statusSubscribe and
        // subscribedTotal becomes appTotal or 0. With isPlatform false, id is an app_id: each
        // matching app changes alone and moves its platform's subscribedTotal by one. Changes
        // apply only inside the enterprise whose entId equals entId, which is the receiver of
        // equals and so must be non-null.
        List<Object> list = new ArrayList<>();
        for (SubscribeBean bean : beans) {
            SubscribeBean subscribeBean = new SubscribeBean();
            subscribeBean.setEntId(bean.entId);
            subscribeBean.setEntName(bean.entName);
            subscribeBean.setName(bean.name);
            subscribeBean.setShowSystem(bean.showSystem);
            list.add(subscribeBean);
            if (bean.getChildren() != null && subscribeBean.showSystem) {
                for (PlatForm child : bean.getChildren()) {
                    if (entId.equals(subscribeBean.entId) && isPlatform &&  id.equals(child.id)) {
                        // Done before the row copy so the platform row already shows the new
                        // total; for example appTotal 5 gives 5 on subscribe and 0 on unsubscribe.
                        child.setSubscribedTotal(statusSubscribe ? child.appTotal : 0);
                    }
                    PlatForm platForm = new PlatForm();
                    platForm.setId(child.id);
                    platForm.setApp_id(child.app_id);
                    platForm.setApp_type(child.app_type);
                    platForm.setName(child.name);
                    platForm.setAppTotal(child.appTotal);
                    platForm.setSubscribedTotal(child.subscribedTotal);
                    platForm.setShowChildren(child.showChildren);
                    platForm.setEntId(subscribeBean.entId);
                    list.add(platForm);

                    //画ID子集 分割线
                    boolean drawIdDivider = false;
                    // Unlike getList, the walk continues for collapsed platforms so their hidden
                    // apps still get updated; only the list.add calls look at showChildren.
                    for (Child subChild : child.children) {

                        if(subChild.children != null && subChild.children.size() != 0){
                            //画分割线--组名
                            Child divider_group = new Child();
                            divider_group.setName(subChild.name);
                            // The group name row is added only for expanded platforms, but the
                            // apps below are still visited for the update.
                            if(platForm.showChildren)
                                list.add(divider_group);

                            for (Child.SubChild s : subChild.children) {
                                // A platform-wide change marks every grouped app of that platform,
                                // including ones later skipped for an empty app_id.
                                if (entId.equals(subscribeBean.entId) && isPlatform &&  id.equals(child.id)) {
                                    s.setIsSubscribe(statusSubscribe);
                                }else if (entId.equals(subscribeBean.entId) && !isPlatform && id.equals(s.app_id)) {
                                    s.setIsSubscribe(statusSubscribe);

                                    //更改ID全部订阅状态
                                    child.setSubscribedTotal(statusSubscribe ? child.subscribedTotal + 1 : child.subscribedTotal - 1);
                                    // The row copy was made before this loop, so the new total
                                    // must be pushed onto it too. Example: subscribedTotal 3
                                    // becomes 4 on subscribe or 2 on unsubscribe; an app_id that
                                    // appears twice under one platform moves it by two.
                                    platForm.setSubscribedTotal(child.subscribedTotal);
                                }

                                // The update above has already run, so hidden or id-less apps
                                // change in the tree even though they get no row.
                                if(!platForm.showChildren || TextUtils.isEmpty(s.app_id))
                                    continue;
                                Child.SubChild subChild1 = new Child.SubChild();
                                subChild1.setApp_id(s.app_id);
                                subChild1.setApp_type(s.app_type);
                                subChild1.setName(s.name);
                                subChild1.setIcon_name(s.icon_name);
                                subChild1.setIcon_color(s.icon_color);
                                subChild1.setIsSubscribe(s.isSubscribe);
                                subChild1.setEntId(subscribeBean.entId);
                                list.add(subChild1);
                            }
                            drawIdDivider = true;
                        }else {
                            // Ungrouped items match on the enterprise and the PlatForm or app id.
                            if (entId.equals(subscribeBean.entId) && isPlatform &&  id.equals(child.id)) {
                                // A platform-wide change marks ungrouped apps the same way as
                                // grouped ones.
                                subChild.setIsSubscribe(statusSubscribe);
                            }else if(entId.equals(subscribeBean.entId) && !isPlatform && id.equals(subChild.app_id)){
                                subChild.setIsSubscribe(statusSubscribe);

                                //更改ID全部订阅状态
                                child.setSubscribedTotal(statusSubscribe ? child.subscribedTotal + 1 : child.subscribedTotal - 1);
                                platForm.setSubscribedTotal(child.subscribedTotal);
                            }

                            if (TextUtils.isEmpty(subChild.app_id)) {
                                continue;
                            }
                            if(drawIdDivider){
                                Divider divider1 = new Divider();
                                list.add(divider1);
                                drawIdDivider = false;
                            }

                            Child.SubChild subChild1 = new Child.SubChild();
                            subChild1.setApp_id(subChild.app_id);
                            subChild1.setApp_type(subChild.app_type);
                            subChild1.setName(subChild.name);
                            subChild1.setIcon_name(subChild.icon_name);
                            subChild1.setIcon_color(subChild.icon_color);
                            subChild1.setIsSubscribe(subChild.isSubscribe);
                            subChild1.setEntId(subscribeBean.entId);
                            // For collapsed platforms the copy is built but not added.
                            if(platForm.showChildren)
                                list.add(subChild1);
                        }

                    }
                }
            }
        }
        return list;
    }

    /**
     * 变更搜索后的状态
     */
    public static void checkSearchStatus(List beans, String id, String entId, boolean statusSubscribe) {

        // Edits rows of a flat list, such as one from getSearchList, in place instead of
        // rebuilding: each SubChild row with matching entId and app_id gets isSubscribe =
        // statusSubscribe, and other row types are passed over. The source tree is not touched, so
        // lists later built from it keep the old flag unless checkStatus is also called.
        for (Object o : beans) {
            if (!(o instanceof Child.SubChild)) {
                continue;
            }

            Child.SubChild child = (Child.SubChild) o;
            // The row's entId is the receiver of equals, so rows must carry an entId; app_id is
            // null-checked, so rows without one never match.
            if(child.entId.equals(entId) && child.app_id != null && child.app_id.equals(id)){
                child.setIsSubscribe(statusSubscribe);
            }
        }
    }

    /**
     * Flattens every enterprise for search with everything expanded. Expanded state, showSystem,
     * group headers and Dividers are ignored. The enterprise header is added only when it has
     * children, and a null children list yields no rows.
     */
    public static List getSearchList(List<SubscribeBean> beans) {
        // Rows are copies: the enterprise header holds only entId and entName, each platform row
        // only name and entId, and app rows the same fields as in getList, so a platform row here
        // has no id or totals.
        List<Object> list = new ArrayList<>();
        for (SubscribeBean bean : beans) {
            SubscribeBean subscribeBean = new SubscribeBean();
            subscribeBean.setEntId(bean.entId);
            subscribeBean.setEntName(bean.entName);

            List<PlatForm> children1 = bean.children;
            if(children1 != null && children1.size() > 0){
                list.add(subscribeBean);
            }
            if (children1 == null) continue;
            for (PlatForm child : bean.getChildren()) {

                PlatForm platForm = new PlatForm();
                platForm.setName(child.name);
                platForm.setEntId(subscribeBean.entId);//标识相同平台
                // A platform row is added even when none of its entries yield an app row.
                list.add(platForm);

                // Every platform is walked whatever its showChildren, so child.children must be a
                // list for each one; grouped and ungrouped apps both become SubChild rows in
                // source order.
                for (Child subChild : child.children) {

                    if(subChild.children != null && subChild.children.size() != 0){
                        for (Child.SubChild s : subChild.children) {
                            // Same rule as in getList: apps with a null or empty app_id get no
                            // row.
                            if (TextUtils.isEmpty(s.app_id)) {
                                continue;
                            }
                            Child.SubChild subChild1 = new Child.SubChild();
                            subChild1.setApp_id(s.app_id);
                            subChild1.setApp_type(s.app_type);
                            subChild1.setName(s.name);

                            subChild1.setIcon_name(s.icon_name);
                            subChild1.setIcon_color(s.icon_color);

                            subChild1.setIsSubscribe(s.isSubscribe);
                            // This entId is what checkSearchStatus matches on when it updates
                            // these rows.
                            subChild1.setEntId(subscribeBean.entId);
                            list.add(subChild1);
                        }
                    }else {
                        if (TextUtils.isEmpty(subChild.app_id)) {
                            continue;
                        }
                        Child.SubChild subChild1 = new Child.SubChild();
                        subChild1.setApp_id(subChild.app_id);
                        subChild1.setApp_type(subChild.app_type);
                        subChild1.setName(subChild.name);
                        subChild1.setIcon_name(subChild.icon_name);
                        subChild1.setIcon_color(subChild.icon_color);
                        subChild1.setIsSubscribe(subChild.isSubscribe);
                        subChild1.setEntId(subscribeBean.entId);
                        list.add(subChild1);
                    }
                }
            }
        }
        return list;
    }


}
