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

/**
 * Implements GroceryItem with every getter going through $proxy. Only the attribute constants'
 * accessors touch the private fields categoryId, id and name.
 */
public class GroceryItemEntity implements GroceryItem {

    /**
     * The typed overloads write categoryId directly. The value is meant to match a
     * GroceryCategoryEntity id, since the link below names that class and its ID.
     */
    public static final c_2 CATEGORY_ID = new c_2(new b_2("categoryId", long.class)
            .y0(new l_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public long getLong(Object entity) {
                    return getLong((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((GroceryItemEntity) entity, (Long) value);
                }

                @Override
                public void setLong(Object entity, long value) {
                    setLong((GroceryItemEntity) entity, value);
                }

                public void setLong(GroceryItemEntity entity, long longValue) {
                    entity.categoryId = longValue;
                }

                public long getLong(GroceryItemEntity entity) {
                    return entity.categoryId;
                }

                public Long get(GroceryItemEntity entity) {
                    return entity.categoryId;
                }

                // This unboxes into the long field, so a null categoryId throws
                // NullPointerException.
                public void set(GroceryItemEntity entity, Long categoryId) {
                    entity.categoryId = categoryId;
                }
            })
            .z0("getCategoryId")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryItemEntity) entity, (v_2) state);
                }

                public v_2 get(GroceryItemEntity entity) {
                    return entity.$categoryId_state;
                }

                public void set(GroceryItemEntity entity, v_2 state) {
                    entity.$categoryId_state = state;
                }
            })
            .s0(false)
            .v0(false)
            .x0(false)
            .D0(false)
            .r0(true)
            .C0(GroceryCategoryEntity.class)
            // Points at the referenced category's key attribute
            .B0(new j8.c_2() {
                // GroceryCategoryEntity.ID is read only when get() runs. Building CATEGORY_ID
                // therefore does not itself need GroceryCategoryEntity's static fields to be
                // ready.
                @Override
                public a_2 get() {
                    return GroceryCategoryEntity.ID;
                }
            })
            .q0(m_2.CASCADE)
            .E0(m_2.CASCADE)
            .m0());

    public static final c_2 ID = new c_2(new b_2("id", long.class)
            .y0(new l_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public long getLong(Object entity) {
                    return getLong((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((GroceryItemEntity) entity, (Long) value);
                }

                @Override
                public void setLong(Object entity, long value) {
                    setLong((GroceryItemEntity) entity, value);
                }

                public void setLong(GroceryItemEntity entity, long id) {
                    entity.id = id;
                }

                public long getLong(GroceryItemEntity entity) {
                    return entity.id;
                }

                public Long get(GroceryItemEntity entity) {
                    return entity.id;
                }

                // This unboxes into the long field, so a null id throws NullPointerException.
                public void set(GroceryItemEntity entity, Long id) {
                    entity.id = id;
                }
            })
            .z0("getId")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryItemEntity) entity, (v_2) state);
                }

                public v_2 get(GroceryItemEntity entity) {
                    return entity.$id_state;
                }

                public void set(GroceryItemEntity entity, v_2 state) {
                    entity.$id_state = state;
                }
            })
            .u0(true)
            .s0(true)
            .v0(false)
            .x0(false)
            .D0(false)
            .m0());

    public static final c_2 NAME = new c_2(new b_2("name", String.class)
            .y0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((GroceryItemEntity) entity, (String) value);
                }

                public String get(GroceryItemEntity entity) {
                    return entity.name;
                }

                public void set(GroceryItemEntity entity, String name) {
                    entity.name = name;
                }
            })
            .z0("getName")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryItemEntity) entity, (v_2) state);
                }

                public v_2 get(GroceryItemEntity entity) {
                    return entity.$name_state;
                }

                public void set(GroceryItemEntity entity, v_2 state) {
                    entity.$name_state = state;
                }
            })
            .s0(false)
            .v0(false)
            .x0(true)
            .D0(false)
            .m0());

    /**
     * This must stay after CATEGORY_ID, ID and NAME, because static fields initialise in text
     * order and an earlier position would pass null to c(...).
     */
    public static final s_2 $TYPE = new Y7.t_2(GroceryItemEntity.class, "GroceryItem")
            .h(GroceryItem.class)
            .i(true)
            .l(false)
            .o(false)
            .p(false)
            .s(false)
            .j(new j8.c_2() {
                @Override
                public GroceryItemEntity get() {
                    // This needs the implicit no-arg constructor. Declaring only constructors with
                    // parameters would stop this compiling.
                    return new GroceryItemEntity();
                }
            })
            .m(new j8.a_2() {
                @Override
                public Object apply(Object entity) {
                    return apply((GroceryItemEntity) entity);
                }

                public g_2 apply(GroceryItemEntity entity) {
                    return entity.$proxy;
                }
            })
            .c(CATEGORY_ID)
            .c(ID)
            .c(NAME)
            .f();

    // All attribute reads and writes go through this proxy
    private final transient g_2 $proxy = new g_2(this, GroceryItemEntity.$TYPE);
    private v_2 $categoryId_state;
    private v_2 $id_state;
    private v_2 $name_state;
    private long categoryId;
    private long id;
    private String name;


    /**
     * equals and hashCode both delegate to $proxy, so keep them changing together.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroceryItemEntity && ((GroceryItemEntity) obj).$proxy.equals(this.$proxy);
    }

    @Override
    public long getCategoryId() {
        // Casts to Long and then unboxes, so a null from the proxy throws NullPointerException.
        return (Long) this.$proxy.k(CATEGORY_ID);
    }

    @Override
    public long getId() {
        return (Long) this.$proxy.k(ID);
    }

    @Override
    public String getName() {
        return (String) this.$proxy.k(NAME);
    }

    @Override
    public int hashCode() {
        return this.$proxy.hashCode();
    }

    /**
     * There is no setId, so id is written only through ID's accessors.
     */
    public void setCategoryId(long categoryId) {
        this.$proxy.D(CATEGORY_ID, categoryId);
    }

    public void setName(String name) {
        this.$proxy.D(NAME, name);
    }

    @Override
    public String toString() {
        return this.$proxy.toString();
    }
}
