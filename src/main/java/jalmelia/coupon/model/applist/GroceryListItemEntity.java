/*
 * Maps one row of a grocery list for the requery library. The static block builds a descriptor for
 * each persisted field, plus a type descriptor that lists them. Each instance owns an EntityProxy
 * built from that type. Every public getter and setter goes through the proxy, which reaches the
 * inherited fields through the Property callbacks on the descriptors and keeps per-field
 * PropertyState in the $..._state slots. The row points to a list through listId and to a grocery
 * item through both itemId and a nullable many-to-one groceryItem reference. Each of these foreign
 * keys is declared with CASCADE for delete and update.
 */
package jalmelia.coupon.model.applist;

import io.requery.ReferentialAction;

import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.Cardinality;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;

import io.requery.proxy.IntProperty;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.util.Date;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.CascadeAction;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

public class GroceryListItemEntity extends GroceryListItem {

    public static final AttributeDelegate<GroceryListItemEntity, Long> ITEM_ID;
   
    public static final AttributeDelegate<GroceryListItemEntity, Long> LIST_ID;
   
    /**
     * Built with no Property, so it can name the raw groceryItem column in queries but cannot read
     * or write an instance; for the same reason it is registered with addExpression rather than
     * addAttribute.
     */
    public static final QueryAttribute<GroceryListItemEntity, Long> GROCERY_ITEM_ID;
   
    public static final AttributeDelegate<GroceryListItemEntity, GroceryItem> GROCERY_ITEM;
   
    public static final AttributeDelegate<GroceryListItemEntity, Long> ID;
   
    public static final AttributeDelegate<GroceryListItemEntity, Boolean> COMPLETED;
   
    public static final AttributeDelegate<GroceryListItemEntity, Integer> COUNT;
   
    public static final AttributeDelegate<GroceryListItemEntity, Date> CREATE_DATE;
   
    /**
     * Assigned last in the static block, after every attribute it lists exists; the per-instance
     * $proxy reads it, so instances rely on class initialization having finished.
     */
    public static final Type<GroceryListItemEntity> $TYPE;

    static {
        // longType gets long.class inside ITEM_ID's builder call and is reused by every later Long
        // attribute, so ITEM_ID must stay first for the local to be definitely assigned before
        // use.
        Class<Long> longType;
        // deleteRule becomes CASCADE in ITEM_ID's builder and is then reused as both the delete
        // and the update action of every foreign key below, so changing it there changes all of
        // them.
        ReferentialAction deleteRule;
        // itemId is non-null, not generated and a foreign key to GroceryItemEntity.ID; the
        // LongProperty reads and writes the inherited field directly, and getLong/setLong give the
        // proxy an unboxed path beside the boxed get/set.
        ITEM_ID = new AttributeDelegate<GroceryListItemEntity, Long>(new AttributeBuilder<GroceryListItemEntity, Long>
            ("itemId", longType = long.class).setProperty(new LongProperty<GroceryListItemEntity>() {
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
            }).setPropertyName("itemId").setPropertyState(new Property<GroceryListItemEntity, PropertyState>() {
                // Stores the proxy's PropertyState for itemId in $itemId_state; every attribute
                // here has its own such slot and accessor pair.
                @Override
                public PropertyState get(GroceryListItemEntity instance) {
                    return instance.$itemId_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, PropertyState state) {
                    instance.$itemId_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(false).setUnique(false).setForeignKey(true).setReferencedClass(GroceryItemEntity.class).setReferencedAttribute(new Supplier<Attribute>() {
                // The Supplier defers reading GroceryItemEntity.ID until it is called, so this
                // static block does not itself force that class to initialize.
                @Override
                public Attribute<?, ?> get() {
                    return GroceryItemEntity.ID;
                }
            }).setDeleteAction(deleteRule = ReferentialAction.CASCADE).setUpdateAction(deleteRule).build());
        // listId has the same shape as itemId but references AppListEntity.ID, reusing the cascade
        // rule set above.
        LIST_ID = new AttributeDelegate<GroceryListItemEntity, Long>(new AttributeBuilder<GroceryListItemEntity, Long>
            ("listId", longType).setProperty(new LongProperty<GroceryListItemEntity>() {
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
            }).setPropertyName("listId").setPropertyState(new Property<GroceryListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(GroceryListItemEntity instance) {
                    return instance.$listId_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, PropertyState state) {
                    instance.$listId_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(false).setUnique(false).setForeignKey(true).setReferencedClass(AppListEntity.class).setReferencedAttribute(new Supplier<Attribute>() {
                @Override
                public Attribute<?, ?> get() {
                    return AppListEntity.ID;
                }
            }).setDeleteAction(deleteRule).setUpdateAction(deleteRule).build());
        // Foreign key column that backs the groceryItem relation
        GROCERY_ITEM_ID = new AttributeBuilder<GroceryListItemEntity, Long>
            ("groceryItem", longType).setGenerated(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(GroceryItemEntity.class).setReferencedAttribute(new Supplier<Attribute>() {
                // Uses the column name groceryItem, the same name as GROCERY_ITEM below, so both
                // describe one nullable column with matching delete, update and SAVE cascade
                // settings.
                @Override
                public Attribute<?, ?> get() {
                    return GroceryItemEntity.ID;
                }
            }).setDeleteAction(deleteRule).setUpdateAction(deleteRule).setCascadeAction(CascadeAction.SAVE).build();
        // groceryItem holds the referenced GroceryItem object itself, not an id; it is nullable
        // and many-to-one, and CascadeAction.SAVE asks requery to save the referenced item along
        // with this one.
        GROCERY_ITEM = new AttributeDelegate<GroceryListItemEntity, GroceryItem>(new AttributeBuilder<GroceryListItemEntity, GroceryItem>
            ("groceryItem", GroceryItem.class).setProperty(new Property<GroceryListItemEntity, GroceryItem>() {
                @Override
                public GroceryItem get(GroceryListItemEntity instance) {
                    return instance.groceryItem;
                }
                @Override
                public void set(GroceryListItemEntity instance, GroceryItem groceryItem) {
                    instance.groceryItem = groceryItem;
                }
            }).setPropertyName("groceryItem").setPropertyState(new Property<GroceryListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(GroceryListItemEntity instance) {
                    return instance.$groceryItem_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, PropertyState state) {
                    instance.$groceryItem_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(true).setUnique(false).setForeignKey(true).setReferencedClass(GroceryItemEntity.class).setReferencedAttribute(new Supplier<Attribute>() {
                @Override
                public Attribute<?, ?> get() {
                    return GroceryItemEntity.ID;
                }
            }).setDeleteAction(deleteRule).setUpdateAction(deleteRule).setCascadeAction(CascadeAction.SAVE).setCardinality(Cardinality.MANY_TO_ONE).build());
        // id is the primary key and is marked generated, so its value comes from the database on
        // insert; this class declares no setter for it, leaving the proxy to write it through this
        // LongProperty.
        ID = new AttributeDelegate<GroceryListItemEntity, Long>(new AttributeBuilder<GroceryListItemEntity, Long>
            ("id", longType).setProperty(new LongProperty<GroceryListItemEntity>() {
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
            }).setPropertyName("id").setPropertyState(new Property<GroceryListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(GroceryListItemEntity instance) {
                    return instance.$id_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, PropertyState state) {
                    instance.$id_state = state;
                }
            }).setKey(true).setGenerated(true).setLazy(false).setNullable(false).setUnique(false).build());
        // completed and count are non-null and primitive-backed; BooleanProperty and IntProperty
        // add unboxed accessors the way LongProperty does for the ids.
        COMPLETED = new AttributeDelegate<GroceryListItemEntity, Boolean>(new AttributeBuilder<GroceryListItemEntity, Boolean>
            ("completed", boolean.class).setProperty(new BooleanProperty<GroceryListItemEntity>() {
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
            }).setPropertyName("completed").setPropertyState(new Property<GroceryListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(GroceryListItemEntity instance) {
                    return instance.$completed_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, PropertyState state) {
                    instance.$completed_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(false).setUnique(false).build());
        COUNT = new AttributeDelegate<GroceryListItemEntity, Integer>(new AttributeBuilder<GroceryListItemEntity, Integer>
            ("count", int.class).setProperty(new IntProperty<GroceryListItemEntity>() {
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
            }).setPropertyName("count").setPropertyState(new Property<GroceryListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(GroceryListItemEntity instance) {
                    return instance.$count_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, PropertyState state) {
                    instance.$count_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(false).setUnique(false).build());
        // createDate is nullable and has no primitive form, so it uses a plain Property.
        CREATE_DATE = new AttributeDelegate<GroceryListItemEntity, Date>(new AttributeBuilder<GroceryListItemEntity, Date>
            ("createDate", Date.class).setProperty(new Property<GroceryListItemEntity, Date>() {
                @Override
                public Date get(GroceryListItemEntity instance) {
                    return instance.createDate;
                }
                @Override
                public void set(GroceryListItemEntity instance, Date createDate) {
                    instance.createDate = createDate;
                }
            }).setPropertyName("createDate").setPropertyState(new Property<GroceryListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(GroceryListItemEntity instance) {
                    return instance.$createDate_state;
                }
                @Override
                public void set(GroceryListItemEntity instance, PropertyState state) {
                    instance.$createDate_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(true).setUnique(false).build());
        // Registers the type under the name GroceryListItem with GroceryListItem as its base type,
        // cacheable and writable. The factory lets requery build blank instances when it loads
        // rows, and the proxy provider hands back each instance's own $proxy.
        $TYPE = new TypeBuilder<GroceryListItemEntity>
            (GroceryListItemEntity.class, "GroceryListItem").setBaseType(GroceryListItem.class)
             .setCacheable(true).setImmutable(false)
                .setReadOnly(false).setStateless(false).setView(false)
                .setFactory(new Supplier<GroceryListItemEntity>() {
                    @Override
                    public GroceryListItemEntity get() {
                        return new GroceryListItemEntity();
                    }
                }).setProxyProvider(new Function<GroceryListItemEntity, EntityProxy<GroceryListItemEntity>>() {
                    @Override
                    public EntityProxy apply(GroceryListItemEntity entity) {
                        return entity.$proxy;
                    }
                }).addAttribute(GROCERY_ITEM).addAttribute(COMPLETED).addAttribute(CREATE_DATE).addAttribute(LIST_ID).addAttribute(ITEM_ID).addAttribute(COUNT).addAttribute(ID).addExpression(GROCERY_ITEM_ID).build();
    }

    /**
     * Created per instance from $TYPE, which is already set by the time any instance exists;
     * transient keeps it out of Java serialization.
     */
    private transient final EntityProxy $proxy = new EntityProxy(this, $TYPE);

    /**
     * Per-attribute state slots, read and written only through the state Property callbacks in the
     * static block.
     */
    private PropertyState $itemId_state;

    private PropertyState $listId_state;

    private PropertyState $groceryItem_state;

    private PropertyState $id_state;

    private PropertyState $completed_state;

    private PropertyState $count_state;

    private PropertyState $createDate_state;

    @Override
    public boolean equals(Object o) {
        // Two objects are equal only when both are GroceryListItemEntity and their proxies are
        // equal, so a GroceryListItem of any other class never matches.
        return o instanceof GroceryListItemEntity && ((GroceryListItemEntity) o).$proxy.equals($proxy);
    }

    @Override
    public int getCount() {
        // Reads through the proxy, not the field, so requery's property state applies; the boxed
        // Integer is unboxed to int, which relies on count being non-null.
        return (Integer) $proxy.get(COUNT);
    }

    public java.util.Date getCreateDate() {
        return (Date) $proxy.get(CREATE_DATE);
    }

    @Override
    public GroceryItem getGroceryItem() {
        // May return null, since the groceryItem relation is nullable.
        return (GroceryItem) $proxy.get(GROCERY_ITEM);
    }

    @Override
    public long getId() {
        // The Long is unboxed on return; because id is marked generated, read it after the row has
        // been saved.
        return (Long) $proxy.get(ID);
    }

    @Override
    public long getItemId() {
        return (Long) $proxy.get(ITEM_ID);
    }

    @Override
    public long getListId() {
        return (Long) $proxy.get(LIST_ID);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, since both delegate to the proxy.
        return $proxy.hashCode();
    }

    @Override
    public boolean isCompleted() {
        return (Boolean) $proxy.get(COMPLETED);
    }

    @Override
    public void setCompleted(boolean completed) {
        // Writes go through the proxy so the change is recorded in the attribute's PropertyState
        // before requery persists it.
        $proxy.set(COMPLETED, completed);
    }

    public void setCount(int count) {
        $proxy.set(COUNT, count);
    }

    public void setCreateDate(java.util.Date createDate) {
        $proxy.set(CREATE_DATE, createDate);
    }

    @Override
    public void setGroceryItem(GroceryItem groceryItem) {
        // Changes only the groceryItem attribute; itemId is a separate attribute and is not
        // updated by this call.
        $proxy.set(GROCERY_ITEM, groceryItem);
    }

    public void setItemId(long itemId) {
        $proxy.set(ITEM_ID, itemId);
    }

    public void setListId(long listId) {
        $proxy.set(LIST_ID, listId);
    }

    @Override
    public String toString() {
        // The text form comes entirely from the proxy.
        return $proxy.toString();
    }
}
