package jalmelia.coupon.model.applist;

import S7.m_2;

import Y7.a_2;
import Y7.b_2;
import Y7.c_2;
import Y7.s_2;

import Z7.g_2;
import Z7.l_2;
import Z7.t_2;
import Z7.v_2;

import java.util.Date;

/**
 * Entity form of RegularListItem with five attributes. Every accessor below goes through $proxy
 * rather than the inherited fields.
 */
public class RegularListItemEntity extends RegularListItem {

    public static final c_2<RegularListItemEntity, Long> LIST_ID;
   
    public static final c_2<RegularListItemEntity, Long> ID;
   
    public static final c_2<RegularListItemEntity, Boolean> COMPLETED;
   
    public static final c_2<RegularListItemEntity, String> NAME;
   
    public static final c_2<RegularListItemEntity, Date> CREATE_DATE;
   
    public static final s_2<RegularListItemEntity> $TYPE;

    static {
        // longType is assigned inside the LIST_ID expression and reused by ID, so LIST_ID must
        // stay ahead of ID for the block to compile. deleteRule is used only by LIST_ID.
        Class<Long> longType;
        m_2 deleteRule;
        // listId references AppListEntity.ID, with CASCADE passed to both q0 and E0.
        LIST_ID = new c_2<RegularListItemEntity, Long>(new b_2<RegularListItemEntity, Long>
            ("listId", longType = long.class).y0(new l_2<RegularListItemEntity>() {
                @Override
                public Long get(RegularListItemEntity instance) {
                    return instance.listId;
                }
                @Override
                public long getLong(RegularListItemEntity instance) {
                    return instance.listId;
                }
                @Override
                public void set(RegularListItemEntity instance, Long listId) {
                    instance.listId = listId;
                }
                @Override
                public void setLong(RegularListItemEntity instance, long listId) {
                    instance.listId = listId;
                }
            }).z0("listId").A0(new t_2<RegularListItemEntity, v_2>() {
                @Override
                public v_2 get(RegularListItemEntity instance) {
                    return instance.$listId_state;
                }
                @Override
                public void set(RegularListItemEntity instance, v_2 state) {
                    instance.$listId_state = state;
                }
            }).s0(false).v0(false).x0(false).D0(false).r0(true).C0(AppListEntity.class).B0(new j8.c_2<a_2<?, ?>>() {
                @Override
                public a_2<?, ?> get() {
                    // AppListEntity.ID is read only when get() is called, so this static block
                    // does not force AppListEntity to initialize.
                    return AppListEntity.ID;
                }
            }).q0(deleteRule = m_2.CASCADE).E0(deleteRule).m0());
        // ID alone is given u0(true) and s0(true), and this class declares no setId.
        ID = new c_2<RegularListItemEntity, Long>(new b_2<RegularListItemEntity, Long>
            ("id", longType).y0(new l_2<RegularListItemEntity>() {
                @Override
                public Long get(RegularListItemEntity instance) {
                    return instance.id;
                }
                @Override
                public long getLong(RegularListItemEntity instance) {
                    return instance.id;
                }
                @Override
                public void set(RegularListItemEntity instance, Long id) {
                    instance.id = id;
                }
                @Override
                public void setLong(RegularListItemEntity instance, long id) {
                    instance.id = id;
                }
            }).z0("id").A0(new t_2<RegularListItemEntity, v_2>() {
                @Override
                public v_2 get(RegularListItemEntity instance) {
                    return instance.$id_state;
                }
                @Override
                public void set(RegularListItemEntity instance, v_2 state) {
                    instance.$id_state = state;
                }
            }).u0(true).s0(true).v0(false).x0(false).D0(false).m0());
        COMPLETED = new c_2<RegularListItemEntity, Boolean>(new b_2<RegularListItemEntity, Boolean>
            ("completed", boolean.class).y0(new Z7.a_2<RegularListItemEntity>() {
                @Override
                public Boolean get(RegularListItemEntity instance) {
                    return instance.completed;
                }
                @Override
                public boolean getBoolean(RegularListItemEntity instance) {
                    return instance.completed;
                }
                @Override
                public void set(RegularListItemEntity instance, Boolean completed) {
                    instance.completed = completed;
                }
                @Override
                public void setBoolean(RegularListItemEntity instance, boolean completed) {
                    instance.completed = completed;
                }
            }).z0("completed").A0(new t_2<RegularListItemEntity, v_2>() {
                @Override
                public v_2 get(RegularListItemEntity instance) {
                    return instance.$completed_state;
                }
                @Override
                public void set(RegularListItemEntity instance, v_2 state) {
                    instance.$completed_state = state;
                }
            }).s0(false).v0(false).x0(false).D0(false).m0());
        // name is a String column with no reference target. A null passed to set reaches the field
        // unchanged.
        NAME = new c_2<RegularListItemEntity, String>(new b_2<RegularListItemEntity, String>
            ("name", String.class).y0(new t_2<RegularListItemEntity, String>() {
                @Override
                public String get(RegularListItemEntity instance) {
                    return instance.name;
                }
                @Override
                public void set(RegularListItemEntity instance, String name) {
                    instance.name = name;
                }
            }).z0("name").A0(new t_2<RegularListItemEntity, v_2>() {
                @Override
                public v_2 get(RegularListItemEntity instance) {
                    return instance.$name_state;
                }
                @Override
                public void set(RegularListItemEntity instance, v_2 state) {
                    instance.$name_state = state;
                }
            }).s0(false).v0(false).x0(true).D0(false).m0());
        CREATE_DATE = new c_2<RegularListItemEntity, Date>(new b_2<RegularListItemEntity, Date>
            ("createDate", Date.class).y0(new t_2<RegularListItemEntity, Date>() {
                @Override
                public Date get(RegularListItemEntity instance) {
                    return instance.createDate;
                }
                @Override
                public void set(RegularListItemEntity instance, Date createDate) {
                    instance.createDate = createDate;
                }
            }).z0("createDate").A0(new t_2<RegularListItemEntity, v_2>() {
                @Override
                public v_2 get(RegularListItemEntity instance) {
                    return instance.$createDate_state;
                }
                @Override
                public void set(RegularListItemEntity instance, v_2 state) {
                    instance.$createDate_state = state;
                }
            }).s0(false).v0(false).x0(true).D0(false).m0());
        // Registered under the name "RegularListItem" with RegularListItem as base class. All five
        // attributes go through c(...), and none through d(...).
        $TYPE = new Y7.t_2<RegularListItemEntity>
            (RegularListItemEntity.class, "RegularListItem").h(RegularListItem.class)
             .i(true).l(false)
                .o(false).p(false).s(false)
                .j(new j8.c_2<RegularListItemEntity>() {
                    @Override
                    public RegularListItemEntity get() {
                        return new RegularListItemEntity();
                    }
                }).m(new j8.a_2<RegularListItemEntity, g_2>() {
                    @Override
                    public g_2 apply(RegularListItemEntity entity) {
                        return entity.$proxy;
                    }
                }).c(COMPLETED).c(CREATE_DATE).c(LIST_ID).c(ID).c(NAME).f();
    }

    /**
     * Built after the static block has set $TYPE. transient keeps it out of Java serialization.
     */
    private transient final g_2 $proxy = new g_2(this, $TYPE);

    /**
     * There is one state slot per attribute, touched only by the A0 accessors above.
     */
    private v_2 $listId_state;

    private v_2 $id_state;

    private v_2 $completed_state;

    private v_2 $name_state;

    private v_2 $createDate_state;

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both delegate to the proxy, and only another RegularListItemEntity
        // can be equal.
        return o instanceof RegularListItemEntity && ((RegularListItemEntity) o).$proxy.equals($proxy);
    }

    public java.util.Date getCreateDate() {
        return (Date) $proxy.k(CREATE_DATE);
    }

    @Override
    public long getId() {
        return (Long) $proxy.k(ID);
    }

    @Override
    public long getListId() {
        return (Long) $proxy.k(LIST_ID);
    }

    @Override
    public String getName() {
        return (String) $proxy.k(NAME);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public boolean isCompleted() {
        // Unboxing cast: a null from the proxy throws NullPointerException here, and the same
        // applies in the other primitive getters.
        return (Boolean) $proxy.k(COMPLETED);
    }

    @Override
    public void setCompleted(boolean completed) {
        $proxy.D(COMPLETED, completed);
    }

    public void setCreateDate(java.util.Date createDate) {
        $proxy.D(CREATE_DATE, createDate);
    }

    public void setListId(long listId) {
        $proxy.D(LIST_ID, listId);
    }

    public void setName(String name) {
        // Writes through the proxy with NAME rather than assigning the name field. The getter
        // reads back through the proxy too.
        $proxy.D(NAME, name);
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }
}
