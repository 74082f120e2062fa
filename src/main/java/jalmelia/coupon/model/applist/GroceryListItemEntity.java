package jalmelia.coupon.model.applist;

import S7.m_2;

import Y7.a_2;
import Y7.b_2;
import Y7.c_2;
import Y7.g_2;
import Y7.r_2;
import Y7.s_2;

import Z7.k_2;
import Z7.l_2;
import Z7.t_2;
import Z7.v_2;

import java.util.Date;

/**
 * Entity form of GroceryListItem. Every column is described by a static attribute built in the
 * static block, and the accessors below read and write through $proxy instead of touching the
 * inherited fields directly.
 */
public class GroceryListItemEntity extends GroceryListItem {

    public static final c_2<GroceryListItemEntity, Long> ITEM_ID;
   
    public static final c_2<GroceryListItemEntity, Long> LIST_ID;
   
    public static final r_2<GroceryListItemEntity, Long> GROCERY_ITEM_ID;
   
    public static final c_2<GroceryListItemEntity, GroceryItem> GROCERY_ITEM;
   
    public static final c_2<GroceryListItemEntity, Long> ID;
   
    public static final c_2<GroceryListItemEntity, Boolean> COMPLETED;
   
    public static final c_2<GroceryListItemEntity, Integer> COUNT;
   
    public static final c_2<GroceryListItemEntity, Date> CREATE_DATE;
   
    public static final s_2<GroceryListItemEntity> $TYPE;

    static {
        // longType and deleteRule are assigned inside the ITEM_ID expression and reused by every
        // later attribute. Moving ITEM_ID below any of them breaks definite assignment, and the
        // block stops compiling.
        Class<Long> longType;
        m_2 deleteRule;
        // itemId references GroceryItemEntity.ID with the CASCADE rule. This is the same target
        // and rule as the groceryItem column further down.
        ITEM_ID = new c_2<GroceryListItemEntity, Long>(new b_2<GroceryListItemEntity, Long>
            ("itemId", longType = long.class).y0(new l_2<GroceryListItemEntity>() {
                @Override
                public Long get(GroceryListItemEntity instance) {
                    return instance.itemId;
                }
                @Override
                public long getLong(GroceryListItemEntity instance) {
                    return instance.itemId;
                }
                @Override
                public void set(GroceryListItemEntity instance, Long itemId) {
                    instance.itemId = itemId;
                }
                @Override
                public void setLong(GroceryListItemEntity instance, long itemId) {
                    instance.itemId = itemId;
                }
            }).z0("itemId").A0(new t_2<GroceryListItemEntity, v_2>() {
                @Override
                public v_2 get(GroceryListItemEntity instance) {
                    return instance.$itemId_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, v_2 state) {
                    instance.$itemId_state = state;
                }
            }).s0(false).v0(false).x0(false).D0(false).r0(true).C0(GroceryItemEntity.class).B0(new j8.c_2<a_2<?, ?>>() {
                @Override
                public a_2<?, ?> get() {
                    // Returning GroceryItemEntity.ID from get() defers the read until the supplier
                    // is called. Neither this anonymous class nor the class literal passed to C0
                    // forces GroceryItemEntity to initialize during this static block.
                    return GroceryItemEntity.ID;
                }
            }).q0(deleteRule = m_2.CASCADE).E0(deleteRule).m0());
        // listId references AppListEntity.ID and reuses the CASCADE rule assigned in ITEM_ID for
        // both q0 and E0.
        LIST_ID = new c_2<GroceryListItemEntity, Long>(new b_2<GroceryListItemEntity, Long>
            ("listId", longType).y0(new l_2<GroceryListItemEntity>() {
                @Override
                public Long get(GroceryListItemEntity instance) {
                    return instance.listId;
                }
                @Override
                public long getLong(GroceryListItemEntity instance) {
                    return instance.listId;
                }
                @Override
                public void set(GroceryListItemEntity instance, Long listId) {
                    instance.listId = listId;
                }
                @Override
                public void setLong(GroceryListItemEntity instance, long listId) {
                    instance.listId = listId;
                }
            }).z0("listId").A0(new t_2<GroceryListItemEntity, v_2>() {
                @Override
                public v_2 get(GroceryListItemEntity instance) {
                    return instance.$listId_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, v_2 state) {
                    instance.$listId_state = state;
                }
            }).s0(false).v0(false).x0(false).D0(false).r0(true).C0(AppListEntity.class).B0(new j8.c_2<a_2<?, ?>>() {
                @Override
                public a_2<?, ?> get() {
                    return AppListEntity.ID;
                }
            }).q0(deleteRule).E0(deleteRule).m0());
        // Foreign key column that backs the groceryItem relation
        GROCERY_ITEM_ID = new b_2<GroceryListItemEntity, Long>
            ("groceryItem", longType).s0(false).v0(false).x0(true).D0(false).r0(true).C0(GroceryItemEntity.class).B0(new j8.c_2<a_2<?, ?>>() {
                @Override
                public a_2<?, ?> get() {
                    // This column has no field accessor and no state slot. It is registered with
                    // d(...) in $TYPE, not with c(...).
                    return GroceryItemEntity.ID;
                }
            }).q0(deleteRule).E0(deleteRule).o0(S7.b_2.SAVE).m0();
        // Same name "groceryItem" as GROCERY_ITEM_ID, but this attribute holds the GroceryItem
        // object itself. It repeats that column's target, rule and o0(SAVE) setting and adds
        // n0(MANY_TO_ONE), so keep the two in step when editing either.
        GROCERY_ITEM = new c_2<GroceryListItemEntity, GroceryItem>(new b_2<GroceryListItemEntity, GroceryItem>
            ("groceryItem", GroceryItem.class).y0(new t_2<GroceryListItemEntity, GroceryItem>() {
                @Override
                public GroceryItem get(GroceryListItemEntity instance) {
                    return instance.groceryItem;
                }
                @Override
                public void set(GroceryListItemEntity instance, GroceryItem groceryItem) {
                    instance.groceryItem = groceryItem;
                }
            }).z0("groceryItem").A0(new t_2<GroceryListItemEntity, v_2>() {
                @Override
                public v_2 get(GroceryListItemEntity instance) {
                    return instance.$groceryItem_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, v_2 state) {
                    instance.$groceryItem_state = state;
                }
            }).s0(false).v0(false).x0(true).D0(false).r0(true).C0(GroceryItemEntity.class).B0(new j8.c_2<a_2<?, ?>>() {
                @Override
                public a_2<?, ?> get() {
                    return GroceryItemEntity.ID;
                }
            }).q0(deleteRule).E0(deleteRule).o0(S7.b_2.SAVE).n0(g_2.MANY_TO_ONE).m0());
        // ID is the only attribute here given u0(true) and s0(true). This class declares no setId.
        ID = new c_2<GroceryListItemEntity, Long>(new b_2<GroceryListItemEntity, Long>
            ("id", longType).y0(new l_2<GroceryListItemEntity>() {
                @Override
                public Long get(GroceryListItemEntity instance) {
                    return instance.id;
                }
                @Override
                public long getLong(GroceryListItemEntity instance) {
                    return instance.id;
                }
                @Override
                public void set(GroceryListItemEntity instance, Long id) {
                    instance.id = id;
                }
                @Override
                public void setLong(GroceryListItemEntity instance, long id) {
                    instance.id = id;
                }
            }).z0("id").A0(new t_2<GroceryListItemEntity, v_2>() {
                @Override
                public v_2 get(GroceryListItemEntity instance) {
                    return instance.$id_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, v_2 state) {
                    instance.$id_state = state;
                }
            }).u0(true).s0(true).v0(false).x0(false).D0(false).m0());
        COMPLETED = new c_2<GroceryListItemEntity, Boolean>(new b_2<GroceryListItemEntity, Boolean>
            ("completed", boolean.class).y0(new Z7.a_2<GroceryListItemEntity>() {
                @Override
                public Boolean get(GroceryListItemEntity instance) {
                    return instance.completed;
                }
                @Override
                public boolean getBoolean(GroceryListItemEntity instance) {
                    return instance.completed;
                }
                @Override
                public void set(GroceryListItemEntity instance, Boolean completed) {
                    instance.completed = completed;
                }
                @Override
                public void setBoolean(GroceryListItemEntity instance, boolean completed) {
                    instance.completed = completed;
                }
            }).z0("completed").A0(new t_2<GroceryListItemEntity, v_2>() {
                @Override
                public v_2 get(GroceryListItemEntity instance) {
                    return instance.$completed_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, v_2 state) {
                    instance.$completed_state = state;
                }
            }).s0(false).v0(false).x0(false).D0(false).m0());
        COUNT = new c_2<GroceryListItemEntity, Integer>(new b_2<GroceryListItemEntity, Integer>
            ("count", int.class).y0(new k_2<GroceryListItemEntity>() {
                @Override
                public Integer get(GroceryListItemEntity instance) {
                    return instance.count;
                }
                @Override
                public int getInt(GroceryListItemEntity instance) {
                    return instance.count;
                }
                @Override
                public void set(GroceryListItemEntity instance, Integer count) {
                    instance.count = count;
                }
                @Override
                public void setInt(GroceryListItemEntity instance, int count) {
                    instance.count = count;
                }
            }).z0("count").A0(new t_2<GroceryListItemEntity, v_2>() {
                @Override
                public v_2 get(GroceryListItemEntity instance) {
                    return instance.$count_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, v_2 state) {
                    instance.$count_state = state;
                }
            }).s0(false).v0(false).x0(false).D0(false).m0());
        CREATE_DATE = new c_2<GroceryListItemEntity, Date>(new b_2<GroceryListItemEntity, Date>
            ("createDate", Date.class).y0(new t_2<GroceryListItemEntity, Date>() {
                @Override
                public Date get(GroceryListItemEntity instance) {
                    return instance.createDate;
                }
                @Override
                public void set(GroceryListItemEntity instance, Date createDate) {
                    instance.createDate = createDate;
                }
            }).z0("createDate").A0(new t_2<GroceryListItemEntity, v_2>() {
                @Override
                public v_2 get(GroceryListItemEntity instance) {
                    return instance.$createDate_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, v_2 state) {
                    instance.$createDate_state = state;
                }
            }).s0(false).v0(false).x0(true).D0(false).m0());
        // Registered under the name "GroceryListItem" with GroceryListItem as base class.
        // GROCERY_ITEM_ID alone is added through d(...).
        $TYPE = new Y7.t_2<GroceryListItemEntity>
            (GroceryListItemEntity.class, "GroceryListItem").h(GroceryListItem.class)
             .i(true).l(false)
                .o(false).p(false).s(false)
                .j(new j8.c_2<GroceryListItemEntity>() {
                    @Override
                    public GroceryListItemEntity get() {
                        return new GroceryListItemEntity();
                    }
                }).m(new j8.a_2<GroceryListItemEntity, Z7.g_2>() {
                    @Override
                    public Z7.g_2 apply(GroceryListItemEntity entity) {
                        return entity.$proxy;
                    }
                }).c(GROCERY_ITEM).c(COMPLETED).c(CREATE_DATE).c(LIST_ID).c(ITEM_ID).c(COUNT).c(ID).d(GROCERY_ITEM_ID).f();
    }

    /**
     * Instance field initializers run after the static block has finished, so $TYPE is already set
     * when each proxy is built. transient keeps the proxy out of Java serialization.
     */
    private transient final Z7.g_2 $proxy = new Z7.g_2(this, $TYPE);

    /**
     * There is one state slot per attribute, read and written only through the A0 accessor pairs
     * in the static block. A new attribute needs its own slot and pair.
     */
    private v_2 $itemId_state;

    private v_2 $listId_state;

    private v_2 $groceryItem_state;

    private v_2 $id_state;

    private v_2 $completed_state;

    private v_2 $count_state;

    private v_2 $createDate_state;

    @Override
    public boolean equals(Object o) {
        // Equal only to another GroceryListItemEntity with an equal proxy. hashCode also delegates
        // to the proxy, so the two stay consistent.
        return o instanceof GroceryListItemEntity && ((GroceryListItemEntity) o).$proxy.equals($proxy);
    }

    @Override
    public int getCount() {
        // The cast unboxes the proxy's value. If that value is null, this throws
        // NullPointerException instead of returning 0. The same holds for every primitive getter
        // in this class.
        return (Integer) $proxy.k(COUNT);
    }

    public java.util.Date getCreateDate() {
        return (Date) $proxy.k(CREATE_DATE);
    }

    @Override
    public GroceryItem getGroceryItem() {
        return (GroceryItem) $proxy.k(GROCERY_ITEM);
    }

    @Override
    public long getId() {
        return (Long) $proxy.k(ID);
    }

    @Override
    public long getItemId() {
        return (Long) $proxy.k(ITEM_ID);
    }

    @Override
    public long getListId() {
        return (Long) $proxy.k(LIST_ID);
    }

    @Override
    public int hashCode() {
        return $proxy.hashCode();
    }

    @Override
    public boolean isCompleted() {
        return (Boolean) $proxy.k(COMPLETED);
    }

    @Override
    public void setCompleted(boolean completed) {
        $proxy.D(COMPLETED, completed);
    }

    public void setCount(int count) {
        $proxy.D(COUNT, count);
    }

    public void setCreateDate(java.util.Date createDate) {
        $proxy.D(CREATE_DATE, createDate);
    }

    @Override
    public void setGroceryItem(GroceryItem groceryItem) {
        // Like every setter here, this writes through the proxy with its attribute rather than
        // assigning the field. This matches the getters, which also read through the proxy.
        $proxy.D(GROCERY_ITEM, groceryItem);
    }

    public void setItemId(long itemId) {
        $proxy.D(ITEM_ID, itemId);
    }

    public void setListId(long listId) {
        $proxy.D(LIST_ID, listId);
    }

    @Override
    public String toString() {
        return $proxy.toString();
    }
}
