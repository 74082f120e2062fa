/*
 * Describes a grocery item to requery: a generated long key, an optional name, and a categoryId
 * that is a foreign key to GroceryCategoryEntity's id. Deleting or updating a referenced category
 * is declared to cascade to its items. As with the other entities here, each attribute pairs a
 * value Property with a PropertyState Property, and $TYPE collects them with a factory and a proxy
 * provider. The accessors, equals, hashCode and toString all go through the per-instance
 * EntityProxy, and the data sits in this class's private fields.
 */
package jalmelia.coupon.model.applist;

import io.requery.ReferentialAction;

import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.Type;

import io.requery.proxy.EntityProxy;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;
import io.requery.meta.TypeBuilder;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

/**
 * Of the three attributes, only categoryId and name can be set by callers; id has no setter and is
 * declared generated.
 */
public class GroceryItemEntity implements GroceryItem {

    /**
     * Non-nullable foreign key holding a category's id. Its delete and update actions are CASCADE,
     * so removing a category or changing its key carries over to the items that reference it.
     */
    public static final AttributeDelegate CATEGORY_ID = new AttributeDelegate(new AttributeBuilder("categoryId", long.class)
            .setProperty(new LongProperty() {
                @Override
                public Object get(Object entity) {
                    // The cast routes to the typed get(GroceryItemEntity); without it this call
                    // would recurse into itself.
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

                // Stores the primitive directly, so a long category id is written without boxing.
                public void setLong(GroceryItemEntity entity, long longValue) {
                    entity.categoryId = longValue;
                }

                public long getLong(GroceryItemEntity entity) {
                    return entity.categoryId;
                }

                public Long get(GroceryItemEntity entity) {
                    return entity.categoryId;
                }

                // set(Object, Object) casts to Long first, so any other value type fails with
                // ClassCastException before reaching this method.
                public void set(GroceryItemEntity entity, Long categoryId) {
                    entity.categoryId = categoryId;
                }
            })
            .setPropertyName("getCategoryId")
            .setPropertyState(new Property() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryItemEntity) entity, (PropertyState) state);
                }

                // Returns the PropertyState held for categoryId, not the id itself.
                public PropertyState get(GroceryItemEntity entity) {
                    return entity.$categoryId_state;
                }

                public void set(GroceryItemEntity entity, PropertyState state) {
                    entity.$categoryId_state = state;
                }
            })
            .setGenerated(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .setForeignKey(true)
            .setReferencedClass(GroceryCategoryEntity.class)
            // Points at the referenced category's key attribute
            .setReferencedAttribute(new Supplier() {
                // Wrapping the attribute in a Supplier means GroceryCategoryEntity.ID is read only
                // when requery asks for it, not while this class's static initializer runs.
                @Override
                public Attribute get() {
                    return GroceryCategoryEntity.ID;
                }
            })
            .setDeleteAction(ReferentialAction.CASCADE)
            .setUpdateAction(ReferentialAction.CASCADE)
            .build());

    /**
     * Primary key, generated and non-nullable, like the keys of the other entities.
     */
    public static final AttributeDelegate ID = new AttributeDelegate(new AttributeBuilder("id", long.class)
            .setProperty(new LongProperty() {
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

                // The primitive setter path for the key, with no boxing.
                public void setLong(GroceryItemEntity entity, long id) {
                    entity.id = id;
                }

                public long getLong(GroceryItemEntity entity) {
                    return entity.id;
                }

                public Long get(GroceryItemEntity entity) {
                    return entity.id;
                }

                public void set(GroceryItemEntity entity, Long id) {
                    entity.id = id;
                }
            })
            .setPropertyName("getId")
            .setPropertyState(new Property() {
                // State holder for id, backed by $id_state.
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryItemEntity) entity, (PropertyState) state);
                }

                public PropertyState get(GroceryItemEntity entity) {
                    return entity.$id_state;
                }

                public void set(GroceryItemEntity entity, PropertyState state) {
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
     * Nullable String name; a null passes straight into the field.
     */
    public static final AttributeDelegate NAME = new AttributeDelegate(new AttributeBuilder("name", String.class)
            .setProperty(new Property() {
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
            .setPropertyName("getName")
            .setPropertyState(new Property() {
                @Override
                public Object get(Object entity) {
                    return get((GroceryItemEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((GroceryItemEntity) entity, (PropertyState) state);
                }

                public PropertyState get(GroceryItemEntity entity) {
                    return entity.$name_state;
                }

                public void set(GroceryItemEntity entity, PropertyState state) {
                    entity.$name_state = state;
                }
            })
            .setGenerated(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build());

    /**
     * Placed after CATEGORY_ID, ID and NAME because static initialisation follows text order;
     * declared earlier, addAttribute would get nulls.
     */
    public static final Type $TYPE = new TypeBuilder(GroceryItemEntity.class, "GroceryItem")
            .setBaseType(GroceryItem.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier() {
                // Creates empty instances for requery. Each one gets its own $proxy from the field
                // initializer.
                @Override
                public GroceryItemEntity get() {
                    return new GroceryItemEntity();
                }
            })
            .setProxyProvider(new Function() {
                @Override
                public Object apply(Object entity) {
                    return apply((GroceryItemEntity) entity);
                }

                // Gives requery the instance's own proxy, the same one the accessors use.
                public EntityProxy apply(GroceryItemEntity entity) {
                    return entity.$proxy;
                }
            })
            .addAttribute(CATEGORY_ID)
            .addAttribute(ID)
            .addAttribute(NAME)
            .build();

    // All attribute reads and writes go through this proxy
    private final transient EntityProxy $proxy = new EntityProxy(this, GroceryItemEntity.$TYPE);
    /**
     * One PropertyState slot per attribute, null until requery sets it through the state
     * Properties.
     */
    private PropertyState $categoryId_state;
    private PropertyState $id_state;
    private PropertyState $name_state;
    /**
     * Raw values, assigned only through the value Properties. The public setters reach them via
     * $proxy.
     */
    private long categoryId;
    private long id;
    private String name;


    /**
     * Equality and hashCode both delegate to $proxy, so they stay consistent. Null or another
     * class compares unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroceryItemEntity && ((GroceryItemEntity) obj).$proxy.equals(this.$proxy);
    }

    /**
     * The category id is read through the proxy, then unboxed to long.
     */
    @Override
    public long getCategoryId() {
        return (Long) this.$proxy.get(CATEGORY_ID);
    }

    @Override
    public long getId() {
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
     * The value becomes the foreign-key value declared on CATEGORY_ID and is written through
     * $proxy like the other setters.
     */
    public void setCategoryId(long categoryId) {
        this.$proxy.set(CATEGORY_ID, categoryId);
    }

    /**
     * Going through $proxy lets it record the name change in the attribute's PropertyState.
     */
    public void setName(String name) {
        this.$proxy.set(NAME, name);
    }

    @Override
    public String toString() {
        return this.$proxy.toString();
    }
}
