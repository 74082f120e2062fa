/*
 * Maps an app list (id, type code, name, creation date and a notifications flag) onto requery
 * metadata so the library can build, read and write instances. Each attribute constant pairs a
 * value Property, which reads and writes the entity's field, with a state Property, which holds
 * that attribute's PropertyState slot. $TYPE gathers the attributes, says how to make an empty
 * instance and how to reach its EntityProxy. The getters and setters here all go through that
 * per-instance proxy, and so do equals, hashCode and toString.
 */
package jalmelia.coupon.model.applist;

import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.Type;

import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.LongProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.util.Date;
import io.requery.meta.TypeBuilder;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

public class AppListEntity extends AppList {

    /**
     * Primary-key attribute, marked as database-generated and non-nullable. No setter for id is
     * declared in this class, so its value changes only through this Property.
     */
    public static final AttributeDelegate ID = new AttributeDelegate(new AttributeBuilder("id", long.class)
            .setProperty(new LongProperty() {
                @Override
                public Object get(Object entity) {
                    // The cast makes overload resolution pick the typed get(AppListEntity) below.
                    // Without it the call would choose get(Object) again and recurse until the
                    // stack overflows.
                    return get((AppListEntity) entity);
                }

                @Override
                public long getLong(Object entity) {
                    // getLong and setLong let requery move the key as a primitive long; the
                    // Object-typed get and set box and unbox it.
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

                // Within this holder, only the typed overloads touch the field itself. The
                // Object-typed overrides above just cast and forward here.
                public void setLong(AppListEntity entity, long id) {
                    entity.id = id;
                }

                public long getLong(AppListEntity entity) {
                    return entity.id;
                }

                public Long get(AppListEntity entity) {
                    return entity.id;
                }

                // set(Object, Object) casts its value to Long before reaching this method, so a
                // value of another type fails there with ClassCastException.
                public void set(AppListEntity entity, Long id) {
                    entity.id = id;
                }
            })
            .setPropertyName("id")
            .setPropertyState(new Property() {
                // A second holder for the same attribute. It stores not the value but the
                // attribute's PropertyState, in $id_state, where requery keeps the loaded or
                // changed state for id.
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (PropertyState) state);
                }

                public PropertyState get(AppListEntity entity) {
                    return entity.$id_state;
                }

                public void set(AppListEntity entity, PropertyState state) {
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
     * Boolean flag declared nullable, with the default value given to requery as the text "true".
     * That default is column metadata: nothing in this class assigns it to the field.
     */
    public static final AttributeDelegate NOTIFICATIONS_ENABLED = new AttributeDelegate(new AttributeBuilder("notificationsEnabled", boolean.class)
            .setProperty(new BooleanProperty() {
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

                // Primitive path, used when requery holds an unboxed boolean, so no Boolean
                // wrapper is involved.
                public void setBoolean(AppListEntity appList, boolean notificationsEnabled) {
                    appList.notificationsEnabled = notificationsEnabled;
                }

                public boolean getBoolean(AppListEntity appList) {
                    return appList.notificationsEnabled;
                }

                public Boolean get(AppListEntity entity) {
                    return entity.notificationsEnabled;
                }

                // A null Boolean is ignored and the field keeps whatever it held. For example,
                // set(entity, null) on an entity whose flag is true leaves it true.
                public void set(AppListEntity entity, Boolean notificationsEnabled) {
                    if (notificationsEnabled != null) {
                        entity.notificationsEnabled = notificationsEnabled;
                    }
                }
            })
            .setPropertyName("notificationsEnabled")
            .setPropertyState(new Property() {
                // State holder for the flag, backed by $notificationsEnabled_state instead of the
                // value.
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (PropertyState) state);
                }

                public PropertyState get(AppListEntity entity) {
                    return entity.$notificationsEnabled_state;
                }

                public void set(AppListEntity entity, PropertyState state) {
                    entity.$notificationsEnabled_state = state;
                }
            })
            .setGenerated(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .setDefaultValue("true")
            .build());

    /**
     * Integer type code, non-nullable and not generated. Callers set it through setType, and
     * requery uses getInt and setInt for unboxed access.
     */
    public static final AttributeDelegate TYPE = new AttributeDelegate(new AttributeBuilder("type", int.class)
            .setProperty(new IntProperty() {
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

                public void set(AppListEntity entity, Integer type) {
                    entity.type = type;
                }
            })
            .setPropertyName("type")
            .setPropertyState(new Property() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (PropertyState) state);
                }

                public PropertyState get(AppListEntity entity) {
                    return entity.$type_state;
                }

                public void set(AppListEntity entity, PropertyState state) {
                    entity.$type_state = state;
                }
            })
            .setGenerated(false)
            .setLazy(false)
            .setNullable(false)
            .setUnique(false)
            .build());

    /**
     * Uses a plain Property because the value is a String. A null name passes straight into the
     * field, which matches setNullable(true).
     */
    public static final AttributeDelegate NAME = new AttributeDelegate(new AttributeBuilder("name", String.class)
            .setProperty(new Property() {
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

                public void set(AppListEntity entity, String name) {
                    entity.name = name;
                }
            })
            .setPropertyName("name")
            .setPropertyState(new Property() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (PropertyState) state);
                }

                public PropertyState get(AppListEntity entity) {
                    return entity.$name_state;
                }

                public void set(AppListEntity entity, PropertyState state) {
                    entity.$name_state = state;
                }
            })
            .setGenerated(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build());

    /**
     * Nullable creation date. The typed set stores the Date reference it is given; no copy is made
     * here, so later changes to that Date object are visible through the entity.
     */
    public static final AttributeDelegate CREATE_DATE = new AttributeDelegate(new AttributeBuilder("createDate", Date.class)
            .setProperty(new Property() {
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

                public void set(AppListEntity entity, Date createDate) {
                    entity.createDate = createDate;
                }
            })
            .setPropertyName("createDate")
            .setPropertyState(new Property() {
                @Override
                public Object get(Object entity) {
                    return get((AppListEntity) entity);
                }

                @Override
                public void set(Object entity, Object state) {
                    set((AppListEntity) entity, (PropertyState) state);
                }

                public PropertyState get(AppListEntity entity) {
                    return entity.$createDate_state;
                }

                public void set(AppListEntity entity, PropertyState state) {
                    entity.$createDate_state = state;
                }
            })
            .setGenerated(false)
            .setLazy(false)
            .setNullable(true)
            .setUnique(false)
            .build());

    /**
     * This must stay below the attribute constants. Static initializers run in text order, so if
     * $TYPE came first, every addAttribute call would receive null.
     */
    public static final Type $TYPE = new TypeBuilder(AppListEntity.class, "AppList")
            .setBaseType(AppList.class)
            .setCacheable(true)
            .setImmutable(false)
            .setReadOnly(false)
            .setStateless(false)
            .setView(false)
            .setFactory(new Supplier() {
                // Factory requery calls to make an empty instance. Each new instance builds its
                // own $proxy from the field initializer, using the $TYPE that is already set.
                @Override
                public AppListEntity get() {
                    return new AppListEntity();
                }
            })
            .setProxyProvider(new Function() {
                @Override
                public Object apply(Object entity) {
                    return apply((AppListEntity) entity);
                }

                // Hands requery the instance's own proxy, so the library and the accessors below
                // share one proxy per entity and one set of state slots.
                public EntityProxy apply(AppListEntity entity) {
                    return entity.$proxy;
                }
            })
            .addAttribute(AppListEntity.NOTIFICATIONS_ENABLED)
            .addAttribute(AppListEntity.CREATE_DATE)
            .addAttribute(AppListEntity.ID)
            .addAttribute(AppListEntity.TYPE)
            .addAttribute(AppListEntity.NAME)
            .build();

    // All attribute reads and writes go through this proxy
    private final transient EntityProxy $proxy = new EntityProxy(this, AppListEntity.$TYPE);
    /**
     * One PropertyState slot per attribute, read and written only by the matching state Property
     * above. Each stays null until requery assigns a state.
     */
    private PropertyState $id_state;
    private PropertyState $notificationsEnabled_state;
    private PropertyState $type_state;
    private PropertyState $name_state;
    private PropertyState $createDate_state;

    /**
     * Equality delegates to the proxies, and hashCode below does the same, which keeps the two
     * consistent. Null or an object of another class is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AppListEntity && ((AppListEntity) obj).$proxy.equals(this.$proxy);
    }

    /**
     * Reads go through $proxy rather than the field, so the proxy applies its attribute handling
     * first. The cast restores the declared type.
     */
    @Override
    public Date getCreateDate() {
        return (Date) this.$proxy.get(CREATE_DATE);
    }

    @Override
    public long getId() {
        // The Long from the proxy is unboxed to the primitive long return value.
        return (Long) this.$proxy.get(ID);
    }

    @Override
    public String getName() {
        return (String) this.$proxy.get(NAME);
    }

    @Override
    public int getType() {
        return (Integer) this.$proxy.get(TYPE);
    }

    @Override
    public int hashCode() {
        return this.$proxy.hashCode();
    }

    /**
     * The Boolean from the proxy is unboxed for the primitive return.
     */
    @Override
    public boolean isNotificationsEnabled() {
        return (Boolean) this.$proxy.get(NOTIFICATIONS_ENABLED);
    }

    /**
     * Writes go through $proxy.set, so the proxy writes the field via the attribute's Property and
     * can record the change in its PropertyState. Assigning the field directly would bypass that.
     */
    public void setCreateDate(Date createDate) {
        this.$proxy.set(CREATE_DATE, createDate);
    }

    public void setName(String name) {
        this.$proxy.set(NAME, name);
    }

    /**
     * The argument is boxed for proxy.set. Because a primitive cannot be null, a value passed here
     * is never dropped by the null check in NOTIFICATIONS_ENABLED's setter.
     */
    @Override
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.$proxy.set(NOTIFICATIONS_ENABLED, notificationsEnabled);
    }

    public void setType(int type) {
        this.$proxy.set(TYPE, type);
    }

    /**
     * The text comes from the proxy, so it reflects the attribute values the proxy reports.
     */
    @Override
    public String toString() {
        return this.$proxy.toString();
    }
}
