/*
 * Maps a plain named list entry for the requery library. The static block builds descriptors for
 * listId, id, completed, name and createDate, plus a type descriptor that lists them. Each
 * instance owns an EntityProxy built from that type. Getters and setters route through the proxy,
 * which reaches the inherited fields through the registered Property callbacks and keeps per-field
 * PropertyState in the $..._state slots. listId is a non-null foreign key to AppListEntity.ID,
 * declared with CASCADE for delete and update, and id is the generated key.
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

import java.util.Date;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.BooleanProperty;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

public class RegularListItemEntity extends RegularListItem {

    public static final AttributeDelegate<RegularListItemEntity, Long> LIST_ID;
   
    public static final AttributeDelegate<RegularListItemEntity, Long> ID;
   
    public static final AttributeDelegate<RegularListItemEntity, Boolean> COMPLETED;
   
    public static final AttributeDelegate<RegularListItemEntity, String> NAME;
   
    public static final AttributeDelegate<RegularListItemEntity, Date> CREATE_DATE;
   
    public static final Type<RegularListItemEntity> $TYPE;

    static {
        // Assigned long.class inside LIST_ID's builder and reused for ID, so LIST_ID has to stay
        // first for the local to be definitely assigned.
        Class<Long> longType;
        // Set to CASCADE in LIST_ID's builder; listId is the only foreign key here, so the
        // variable serves just its delete and update actions.
        ReferentialAction deleteRule;
        // listId is non-null and not generated; the Property reads and writes the inherited field
        // directly, with getLong/setLong as unboxed routes.
        LIST_ID = new AttributeDelegate<RegularListItemEntity, Long>(new AttributeBuilder<RegularListItemEntity, Long>
            ("listId", longType = long.class).setProperty(new LongProperty<RegularListItemEntity>() {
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
            }).setPropertyName("listId").setPropertyState(new Property<RegularListItemEntity, PropertyState>() {
                // Keeps the proxy's PropertyState for listId in $listId_state; each attribute has
                // its own slot and accessor pair like this.
                @Override
                public PropertyState get(RegularListItemEntity instance) {
                    return instance.$listId_state;
                }
                @Override
                public void set(RegularListItemEntity instance, PropertyState state) {
                    instance.$listId_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(false).setUnique(false).setForeignKey(true).setReferencedClass(AppListEntity.class).setReferencedAttribute(new Supplier<Attribute>() {
                // The Supplier defers reading AppListEntity.ID until requery asks for it, so this
                // static block does not itself force AppListEntity to initialize.
                @Override
                public Attribute<?, ?> get() {
                    return AppListEntity.ID;
                }
            }).setDeleteAction(deleteRule = ReferentialAction.CASCADE).setUpdateAction(deleteRule).build());
        // id is the key and is marked generated; this class declares no setter for it, so only the
        // proxy writes it through this LongProperty.
        ID = new AttributeDelegate<RegularListItemEntity, Long>(new AttributeBuilder<RegularListItemEntity, Long>
            ("id", longType).setProperty(new LongProperty<RegularListItemEntity>() {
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
            }).setPropertyName("id").setPropertyState(new Property<RegularListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(RegularListItemEntity instance) {
                    return instance.$id_state;
                }
                @Override
                public void set(RegularListItemEntity instance, PropertyState state) {
                    instance.$id_state = state;
                }
            }).setKey(true).setGenerated(true).setLazy(false).setNullable(false).setUnique(false).build());
        // completed is non-null and boolean-backed; BooleanProperty adds the unboxed
        // getBoolean/setBoolean pair.
        COMPLETED = new AttributeDelegate<RegularListItemEntity, Boolean>(new AttributeBuilder<RegularListItemEntity, Boolean>
            ("completed", boolean.class).setProperty(new BooleanProperty<RegularListItemEntity>() {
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
            }).setPropertyName("completed").setPropertyState(new Property<RegularListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(RegularListItemEntity instance) {
                    return instance.$completed_state;
                }
                @Override
                public void set(RegularListItemEntity instance, PropertyState state) {
                    instance.$completed_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(false).setUnique(false).build());
        // name is a nullable String, so it uses a plain Property with no primitive variant.
        NAME = new AttributeDelegate<RegularListItemEntity, String>(new AttributeBuilder<RegularListItemEntity, String>
            ("name", String.class).setProperty(new Property<RegularListItemEntity, String>() {
                @Override
                public String get(RegularListItemEntity instance) {
                    return instance.name;
                }
                @Override
                public void set(RegularListItemEntity instance, String name) {
                    instance.name = name;
                }
            }).setPropertyName("name").setPropertyState(new Property<RegularListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(RegularListItemEntity instance) {
                    return instance.$name_state;
                }
                @Override
                public void set(RegularListItemEntity instance, PropertyState state) {
                    instance.$name_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(true).setUnique(false).build());
        // createDate is nullable and stored as java.util.Date through a plain Property.
        CREATE_DATE = new AttributeDelegate<RegularListItemEntity, Date>(new AttributeBuilder<RegularListItemEntity, Date>
            ("createDate", Date.class).setProperty(new Property<RegularListItemEntity, Date>() {
                @Override
                public Date get(RegularListItemEntity instance) {
                    return instance.createDate;
                }
                @Override
                public void set(RegularListItemEntity instance, Date createDate) {
                    instance.createDate = createDate;
                }
            }).setPropertyName("createDate").setPropertyState(new Property<RegularListItemEntity, PropertyState>() {
                @Override
                public PropertyState get(RegularListItemEntity instance) {
                    return instance.$createDate_state;
                }
                @Override
                public void set(RegularListItemEntity instance, PropertyState state) {
                    instance.$createDate_state = state;
                }
            }).setGenerated(false).setLazy(false).setNullable(true).setUnique(false).build());
        // Registered under the name RegularListItem, cacheable and writable; the factory creates
        // blank instances for loaded rows, and the proxy provider returns each instance's $proxy.
        // All five attributes are added, with no extra query expression.
        $TYPE = new TypeBuilder<RegularListItemEntity>
            (RegularListItemEntity.class, "RegularListItem").setBaseType(RegularListItem.class)
             .setCacheable(true).setImmutable(false)
                .setReadOnly(false).setStateless(false).setView(false)
                .setFactory(new Supplier<RegularListItemEntity>() {
                    @Override
                    public RegularListItemEntity get() {
                        return new RegularListItemEntity();
                    }
                }).setProxyProvider(new Function<RegularListItemEntity, EntityProxy<RegularListItemEntity>>() {
                    @Override
                    public EntityProxy<RegularListItemEntity> apply(RegularListItemEntity entity) {
                        return entity.$proxy;
                    }
                }).addAttribute(COMPLETED).addAttribute(CREATE_DATE).addAttribute(LIST_ID).addAttribute(ID).addAttribute(NAME).build();
    }

    /**
     * Built per instance from $TYPE, which is set before any instance can exist; transient keeps
     * it out of Java serialization.
     */
    private transient final EntityProxy $proxy = new EntityProxy(this, $TYPE);

    /**
     * State slots, touched only through the state Property callbacks in the static block.
     */
    private PropertyState $listId_state;

    private PropertyState $id_state;

    private PropertyState $completed_state;

    private PropertyState $name_state;

    private PropertyState $createDate_state;

    @Override
    public boolean equals(Object o) {
        // Equal only to another RegularListItemEntity whose proxy equals this one.
        return o instanceof RegularListItemEntity && ((RegularListItemEntity) o).$proxy.equals($proxy);
    }

    public java.util.Date getCreateDate() {
        return (Date) $proxy.get(CREATE_DATE);
    }

    @Override
    public long getId() {
        // The Long is unboxed on return; id is marked generated, so it is meaningful once the row
        // is saved.
        return (Long) $proxy.get(ID);
    }

    @Override
    public long getListId() {
        return (Long) $proxy.get(LIST_ID);
    }

    @Override
    public String getName() {
        // May return null, since name is nullable.
        return (String) $proxy.get(NAME);
    }

    @Override
    public int hashCode() {
        // Delegates to the proxy, matching equals.
        return $proxy.hashCode();
    }

    @Override
    public boolean isCompleted() {
        return (Boolean) $proxy.get(COMPLETED);
    }

    @Override
    public void setCompleted(boolean completed) {
        // Goes through the proxy so the change is recorded in COMPLETED's PropertyState.
        $proxy.set(COMPLETED, completed);
    }

    public void setCreateDate(java.util.Date createDate) {
        $proxy.set(CREATE_DATE, createDate);
    }

    public void setListId(long listId) {
        $proxy.set(LIST_ID, listId);
    }

    public void setName(String name) {
        // Accepts null, since name is nullable; the change is tracked by the proxy like the other
        // setters.
        $proxy.set(NAME, name);
    }

    @Override
    public String toString() {
        // The text form comes entirely from the proxy.
        return $proxy.toString();
    }
}
