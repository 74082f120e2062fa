package jalmelia.coupon.model.applist;

import Y7.b_2;
import Y7.c_2;
import Y7.s_2;

import Z7.a_2;
import Z7.g_2;
import Z7.k_2;
import Z7.l_2;
import Z7.t_2;
import Z7.v_2;

import java.util.Date;

/**
 * Subclass of AppList whose getters and setters go through $proxy. Only the attribute constants
 * below read and write the inherited fields directly. $proxy is set when this class's fields
 * initialise, which is after AppList's constructor returns, so a getter called from that
 * constructor would find it null.
 */
public class AppListEntity extends AppList {

    /**
     * The Object overloads cast and then call the typed overloads, so a value of the wrong type
     * throws ClassCastException. setLong and getLong avoid boxing.
     */
    public static final c_2 ID = new c_2(new b_2("id", long.class)
            .y0(new l_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public long getLong(Object entity) {
                    return getLong((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((AppListEntity) entity, (Long) value);
                }

                @Override
                public void setLong(Object entity, long value) {
                    setLong((AppListEntity) entity, value);
                }

                public void setLong(AppListEntity entity, long id) {
                    entity.id = id;
                }

                public long getLong(AppListEntity entity) {
                    return entity.id;
                }

                public Long get(AppListEntity entity) {
                    return entity.id;
                }

                // This unboxes into the long field, so a null id throws NullPointerException.
                public void set(AppListEntity entity, Long id) {
                    entity.id = id;
                }
            })
            .z0("id")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (v_2) state);
                }

                // This pair reads and writes $id_state. Each attribute needs its own such field
                // and its own pair.
                public v_2 get(AppListEntity entity) {
                    return entity.$id_state;
                }

                public void set(AppListEntity entity, v_2 state) {
                    entity.$id_state = state;
                }
            })
            .u0(true)
            .s0(true)
            .v0(false)
            .x0(false)
            .D0(false)
            .m0());

    public static final c_2 NOTIFICATIONS_ENABLED = new c_2(new b_2("notificationsEnabled", boolean.class)
            .y0(new a_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public boolean getBoolean(Object entity) {
                    return getBoolean((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((AppListEntity) entity, (Boolean) value);
                }

                @Override
                public void setBoolean(Object entity, boolean value) {
                    setBoolean((AppListEntity) entity, value);
                }

                public void setBoolean(AppListEntity appList, boolean notificationsEnabled) {
                    appList.notificationsEnabled = notificationsEnabled;
                }

                public boolean getBoolean(AppListEntity appList) {
                    return appList.notificationsEnabled;
                }

                public Boolean get(AppListEntity entity) {
                    return entity.notificationsEnabled;
                }

                // A null Boolean is ignored and the previous value is kept, because unboxing null
                // into the boolean field would throw NullPointerException.
                public void set(AppListEntity entity, Boolean notificationsEnabled) {
                    if (notificationsEnabled != null) {
                        entity.notificationsEnabled = notificationsEnabled;
                    }
                }
            })
            .z0("notificationsEnabled")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (v_2) state);
                }

                public v_2 get(AppListEntity entity) {
                    return entity.$notificationsEnabled_state;
                }

                public void set(AppListEntity entity, v_2 state) {
                    entity.$notificationsEnabled_state = state;
                }
            })
            .s0(false)
            .v0(false)
            .x0(true)
            .D0(false)
            .p0("true")
            .m0());

    public static final c_2 TYPE = new c_2(new b_2("type", int.class)
            .y0(new k_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public int getInt(Object entity) {
                    return getInt((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((AppListEntity) entity, (Integer) value);
                }

                @Override
                public void setInt(Object entity, int value) {
                    setInt((AppListEntity) entity, value);
                }

                public void setInt(AppListEntity appList, int type) {
                    appList.type = type;
                }

                public int getInt(AppListEntity appList) {
                    return appList.type;
                }

                public Integer get(AppListEntity entity) {
                    return entity.type;
                }

                // This unboxes into the int field, so a null type throws NullPointerException.
                public void set(AppListEntity entity, Integer type) {
                    entity.type = type;
                }
            })
            .z0("type")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (v_2) state);
                }

                public v_2 get(AppListEntity entity) {
                    return entity.$type_state;
                }

                public void set(AppListEntity entity, v_2 state) {
                    entity.$type_state = state;
                }
            })
            .s0(false)
            .v0(false)
            .x0(false)
            .D0(false)
            .m0());

    public static final c_2 NAME = new c_2(new b_2("name", String.class)
            .y0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((AppListEntity) entity, (String) value);
                }

                public String get(AppListEntity entity) {
                    return entity.name;
                }

                // Null is stored as given.
                public void set(AppListEntity entity, String name) {
                    entity.name = name;
                }
            })
            .z0("name")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (v_2) state);
                }

                public v_2 get(AppListEntity entity) {
                    return entity.$name_state;
                }

                public void set(AppListEntity entity, v_2 state) {
                    entity.$name_state = state;
                }
            })
            .s0(false)
            .v0(false)
            .x0(true)
            .D0(false)
            .m0());

    public static final c_2 CREATE_DATE = new c_2(new b_2("createDate", Date.class)
            .y0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((AppListEntity) entity, (Date) value);
                }

                public Date get(AppListEntity entity) {
                    return entity.createDate;
                }

                // This stores the given Date reference, not a copy, so later changes to that Date
                // object show through this entity.
                public void set(AppListEntity entity, Date createDate) {
                    entity.createDate = createDate;
                }
            })
            .z0("createDate")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (v_2) state);
                }

                public v_2 get(AppListEntity entity) {
                    return entity.$createDate_state;
                }

                public void set(AppListEntity entity, v_2 state) {
                    entity.$createDate_state = state;
                }
            })
            .s0(false)
            .v0(false)
            .x0(true)
            .D0(false)
            .m0());

    /**
     * This must stay after the attribute constants. Static fields initialise in text order, so if
     * this moved above them, each c(...) call would receive null.
     */
    public static final s_2 $TYPE = new Y7.t_2(AppListEntity.class, "AppList")
            .h(AppList.class)
            .i(true)
            .l(false)
            .o(false)
            .p(false)
            .s(false)
            .j(new j8.c_2() {
                @Override
                public AppListEntity get() {
                    // This needs the implicit no-arg constructor. Declaring only constructors with
                    // parameters would stop this compiling.
                    return new AppListEntity();
                }
            })
            .m(new j8.a_2() {
                @Override
                public Object apply(Object entity) {
                    return apply((AppListEntity) entity);
                }

                // Returns the entity's own $proxy, so there is one per instance and it is created
                // with the object.
                public g_2 apply(AppListEntity entity) {
                    return entity.$proxy;
                }
            })
            .c(AppListEntity.NOTIFICATIONS_ENABLED)
            .c(AppListEntity.CREATE_DATE)
            .c(AppListEntity.ID)
            .c(AppListEntity.TYPE)
            .c(AppListEntity.NAME)
            .f();

    // All attribute reads and writes go through this proxy
    private final transient g_2 $proxy = new g_2(this, AppListEntity.$TYPE);
    /**
     * These are written only by the A0 accessors above; nothing else in this class touches them.
     */
    private v_2 $id_state;
    private v_2 $notificationsEnabled_state;
    private v_2 $type_state;
    private v_2 $name_state;
    private v_2 $createDate_state;

    /**
     * equals and hashCode both delegate to $proxy. Change them together, or hash-based collections
     * will misbehave.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AppListEntity && ((AppListEntity) obj).$proxy.equals(this.$proxy);
    }

    @Override
    public Date getCreateDate() {
        return (Date) this.$proxy.k(CREATE_DATE);
    }

    @Override
    public long getId() {
        // Casts to Long and then unboxes, so a null from the proxy throws NullPointerException.
        // The int and boolean getters behave the same way.
        return (Long) this.$proxy.k(ID);
    }

    @Override
    public String getName() {
        return (String) this.$proxy.k(NAME);
    }

    @Override
    public int getType() {
        return (Integer) this.$proxy.k(TYPE);
    }

    @Override
    public int hashCode() {
        return this.$proxy.hashCode();
    }

    @Override
    public boolean isNotificationsEnabled() {
        return (Boolean) this.$proxy.k(NOTIFICATIONS_ENABLED);
    }

    public void setCreateDate(Date createDate) {
        this.$proxy.D(CREATE_DATE, createDate);
    }

    public void setName(String name) {
        this.$proxy.D(NAME, name);
    }

    @Override
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.$proxy.D(NOTIFICATIONS_ENABLED, notificationsEnabled);
    }

    public void setType(int type) {
        this.$proxy.D(TYPE, type);
    }

    @Override
    public String toString() {
        return this.$proxy.toString();
    }
}
