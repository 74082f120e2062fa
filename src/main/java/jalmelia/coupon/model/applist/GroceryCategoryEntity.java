/*
 * Describes a grocery category to requery (a generated long key, an int color and an optional
 * name) and keeps those values in private fields of this class. Each attribute constant joins a
 * value Property, which reads and writes a field, with a state Property, which keeps that
 * attribute's PropertyState. $TYPE collects the three attributes, supplies a factory and exposes
 * each instance's EntityProxy. The interface getters, the two setters, equals, hashCode and
 * toString all go through that proxy. Only color and name have setters; id is left to the key
 * generation declared on ID.
 */
package jalmelia.coupon.model.applist;

import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.Type;

import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import io.requery.util.function.Function;
import io.requery.meta.TypeBuilder;
import io.requery.util.function.Supplier;

/**
 * Holds its data in the private fields declared below. Requery reaches them through the Property
 * objects, and public callers reach them through $proxy.
 */
public class GroceryCategoryEntity implements GroceryCategory {

    /**
     * Key attribute, generated and non-nullable. This class declares no setId, so id changes only
     * through this Property.
     */
    public static final AttributeDelegate ID = new AttributeDelegate(new AttributeBuilder("id", long.class)
            .setProperty(new LongProperty() {
                @Override
                public Object get(Object entity) {
                    // Casting first selects the typed overload. Calling get(entity) without the
                    // cast would re-enter this same method forever.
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

                // Assigns the primitive directly, which is the unboxed path for storing the key.
                public void setLong(GroceryCategoryEntity entity, long id) {
                    entity.id = id;
                }

                public long getLong(GroceryCategoryEntity entity) {
                    return entity.id;
                }

                public Long get(GroceryCategoryEntity entity) {
                    return entity.id;
                }

                // A non-Long value fails at the cast in set(Object, Object) before this method
                // runs.
                public void set(GroceryCategoryEntity entity, Long id) {
                    entity.id = id;
                }
            })
            .setPropertyName("getId")
            .setPropertyState(new Property() {
                // State holder for id: it returns and stores the PropertyState in $id_state, not
                // the value.
                @Override
                public Object get(Object entity) {
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryCategoryEntity) entity, (PropertyState) state);
                }

                public PropertyState get(GroceryCategoryEntity entity) {
                    return entity.$id_state;
                }

                public void set(GroceryCategoryEntity entity, PropertyState state) {
                    entity.$id_state = state;
                }
            })
            .setKey(true)
            .setGenerated(true)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build());

    /**
     * Non-nullable int color. setColor is the public way to change it, while getInt and setInt
     * give requery unboxed access.
     */
    public static final AttributeDelegate COLOR = new AttributeDelegate(new AttributeBuilder("color", int.class)
            .setProperty(new IntProperty() {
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

                public void set(GroceryCategoryEntity entity, Integer color) {
                    entity.color = color;
                }
            })
            .setPropertyName("getColor")
            .setPropertyState(new Property() {
                // State holder for color, backed by $color_state.
                @Override
                public Object get(Object entity) {
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryCategoryEntity) entity, (PropertyState) state);
                }

                public PropertyState get(GroceryCategoryEntity entity) {
                    return entity.$color_state;
                }

                public void set(GroceryCategoryEntity entity, PropertyState state) {
                    entity.$color_state = state;
                }
            })
            .setGenerated(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build());

    /**
     * Name is the only nullable attribute of this type, so a null String is stored as is.
     */
    public static final AttributeDelegate NAME = new AttributeDelegate(new AttributeBuilder("name", String.class)
            .setProperty(new Property() {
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

                public void set(GroceryCategoryEntity entity, String name) {
                    entity.name = name;
                }
            })
            .setPropertyName("getName")
            .setPropertyState(new Property() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryCategoryEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryCategoryEntity) entity, (PropertyState) state);
                }

                public PropertyState get(GroceryCategoryEntity entity) {
                    return entity.$name_state;
                }

                public void set(GroceryCategoryEntity entity, PropertyState state) {
                    entity.$name_state = state;
                }
            })
            .setGenerated(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build());

    /**
     * Declared after ID, COLOR and NAME because static fields initialise in text order. If it were
     * moved higher, addAttribute would receive nulls.
     */
    public static final Type $TYPE = new TypeBuilder(GroceryCategoryEntity.class, "GroceryCategory")
            .setBaseType(GroceryCategory.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier() {
                // Factory for empty instances. The new object's $proxy is built by its field
                // initializer from the already-built $TYPE.
                @Override
                public GroceryCategoryEntity get() {
                    return new GroceryCategoryEntity();
                }
            })
            .setProxyProvider(new Function() {
                @Override
                public Object apply(Object entity) {
                    return apply((GroceryCategoryEntity) entity);
                }

                // Returns the same proxy the accessors use, so requery and this class work through
                // one proxy per instance.
                public EntityProxy apply(GroceryCategoryEntity entity) {
                    return entity.$proxy;
                }
            })
            .addAttribute(GroceryCategoryEntity.COLOR)
            .addAttribute(GroceryCategoryEntity.ID)
            .addAttribute(GroceryCategoryEntity.NAME)
            .build();

    // All attribute reads and writes go through this proxy
    private final transient EntityProxy $proxy = new EntityProxy(this, GroceryCategoryEntity.$TYPE);
    /**
     * Per-attribute state slots. Each is null until requery assigns a state through the state
     * Properties.
     */
    private PropertyState $id_state;
    private PropertyState $color_state;
    private PropertyState $name_state;
    /**
     * Raw values, written only by the Property objects above. The public setters reach them
     * through $proxy.
     */
    private long id;
    private int color;
    private String name;


    /**
     * Equality and hashCode both rest on $proxy, which keeps the two consistent. Null or another
     * class gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroceryCategoryEntity && ((GroceryCategoryEntity) obj).$proxy.equals(this.$proxy);
    }

    /**
     * The value is fetched through $proxy, then cast to Integer and unboxed to int.
     */
    @Override
    public int getColor() {
        return (Integer) this.$proxy.get(COLOR);
    }

    @Override
    public long getId() {
        // The Long from the proxy is unboxed for the primitive return.
        return (Long) this.$proxy.get(ID);
    }

    @Override
    public String getName() {
        return (String) this.$proxy.get(NAME);
    }

    @Override
    public int hashCode() {
        return this.$proxy.hashCode();
    }

    /**
     * Writing through $proxy rather than to color directly lets the proxy record the change in the
     * attribute's PropertyState along with the value.
     */
    public void setColor(int color) {
        this.$proxy.set(COLOR, color);
    }

    public void setName(String name) {
        this.$proxy.set(NAME, name);
    }

    @Override
    public String toString() {
        return this.$proxy.toString();
    }
}
