package jalmelia.coupon.model.applist;

import Y7.b_2;
import Y7.c_2;
import Y7.s_2;

import Z7.g_2;
import Z7.k_2;
import Z7.l_2;
import Z7.t_2;
import Z7.v_2;

import j8.a_2;

/**
 * Implements GroceryCategory with every getter going through $proxy. Only the attribute constants'
 * accessors touch the private fields id, color and name.
 */
public class GroceryCategoryEntity implements GroceryCategory {

    /**
     * There is no setId, so id is assigned only through this attribute's setLong or set.
     */
    public static final c_2 ID = new c_2(new b_2("id", long.class)
            .y0(new l_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public long getLong(Object entity) {
                    return getLong((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((GroceryCategoryEntity) entity, (Long) value);
                }

                @Override
                public void setLong(Object entity, long value) {
                    setLong((GroceryCategoryEntity) entity, value);
                }

                public void setLong(GroceryCategoryEntity entity, long id) {
                    entity.id = id;
                }

                public long getLong(GroceryCategoryEntity entity) {
                    return entity.id;
                }

                public Long get(GroceryCategoryEntity entity) {
                    return entity.id;
                }

                // This unboxes into the long field, so a null id throws NullPointerException.
                public void set(GroceryCategoryEntity entity, Long id) {
                    entity.id = id;
                }
            })
            .z0("getId")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryCategoryEntity) entity, (v_2) state);
                }

                public v_2 get(GroceryCategoryEntity entity) {
                    return entity.$id_state;
                }

                public void set(GroceryCategoryEntity entity, v_2 state) {
                    entity.$id_state = state;
                }
            })
            .u0(true)
            .s0(true)
            .v0(false)
            .x0(false)
            .D0(false)
            .m0());

    public static final c_2 COLOR = new c_2(new b_2("color", int.class)
            .y0(new k_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public int getInt(Object entity) {
                    return getInt((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((GroceryCategoryEntity) entity, (Integer) value);
                }

                @Override
                public void setInt(Object entity, int value) {
                    setInt((GroceryCategoryEntity) entity, value);
                }

                public void setInt(GroceryCategoryEntity entity, int color) {
                    entity.color = color;
                }

                public int getInt(GroceryCategoryEntity entity) {
                    return entity.color;
                }

                public Integer get(GroceryCategoryEntity entity) {
                    return entity.color;
                }

                // This unboxes into the int field, so a null color throws NullPointerException.
                public void set(GroceryCategoryEntity entity, Integer color) {
                    entity.color = color;
                }
            })
            .z0("getColor")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryCategoryEntity) entity, (v_2) state);
                }

                public v_2 get(GroceryCategoryEntity entity) {
                    return entity.$color_state;
                }

                public void set(GroceryCategoryEntity entity, v_2 state) {
                    entity.$color_state = state;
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
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object value) {
                    set((GroceryCategoryEntity) entity, (String) value);
                }

                public String get(GroceryCategoryEntity entity) {
                    return entity.name;
                }

                // Null is stored as given.
                public void set(GroceryCategoryEntity entity, String name) {
                    entity.name = name;
                }
            })
            .z0("getName")
            .A0(new t_2() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryCategoryEntity) entity, (v_2) state);
                }

                public v_2 get(GroceryCategoryEntity entity) {
                    return entity.$name_state;
                }

                public void set(GroceryCategoryEntity entity, v_2 state) {
                    entity.$name_state = state;
                }
            })
            .s0(false)
            .v0(false)
            .x0(true)
            .D0(false)
            .m0());

    /**
     * This must stay after COLOR, ID and NAME, because static fields initialise in text order and
     * an earlier position would pass null to c(...).
     */
    public static final s_2 $TYPE = new Y7.t_2(GroceryCategoryEntity.class, "GroceryCategory")
            .h(GroceryCategory.class)
            .i(true)
            .l(false)
            .o(false)
            .p(false)
            .s(false)
            .j(new j8.c_2() {
                @Override
                public GroceryCategoryEntity get() {
                    // This needs the implicit no-arg constructor. Declaring only constructors with
                    // parameters would stop this compiling.
                    return new GroceryCategoryEntity();
                }
            })
            .m(new a_2() {
                @Override
                public Object apply(Object entity) {
                    return apply((GroceryCategoryEntity) entity);
                }

                public g_2 apply(GroceryCategoryEntity entity) {
                    return entity.$proxy;
                }
            })
            .c(GroceryCategoryEntity.COLOR)
            .c(GroceryCategoryEntity.ID)
            .c(GroceryCategoryEntity.NAME)
            .f();

    // All attribute reads and writes go through this proxy
    private final transient g_2 $proxy = new g_2(this, GroceryCategoryEntity.$TYPE);
    private v_2 $id_state;
    private v_2 $color_state;
    private v_2 $name_state;
    /**
     * These fields are private, yet the anonymous accessor classes above write them, which Java
     * allows because those classes are nested here.
     */
    private long id;
    private int color;
    private String name;


    /**
     * equals and hashCode both delegate to $proxy, so keep them changing together.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroceryCategoryEntity && ((GroceryCategoryEntity) obj).$proxy.equals(this.$proxy);
    }

    @Override
    public int getColor() {
        // Casts to Integer and then unboxes, so a null from the proxy throws NullPointerException.
        // getId behaves the same way with Long.
        return (Integer) this.$proxy.k(COLOR);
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

    public void setColor(int color) {
        this.$proxy.D(COLOR, color);
    }

    public void setName(String name) {
        this.$proxy.D(NAME, name);
    }

    @Override
    public String toString() {
        return this.$proxy.toString();
    }
}
