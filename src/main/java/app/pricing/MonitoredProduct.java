/*
 * Models a tracked product as a requery entity whose values sit in public fields but are read and
 * written through a per-instance EntityProxy named state. Each property has a static descriptor
 * that tells the proxy how to reach its value field and its PropertyState slot, both through
 * static helper methods lower in the class. The static type metadata gathers the eight descriptors
 * with a factory and a proxy provider, and each new instance builds its proxy from that metadata.
 * Equality, hashing and the string form are delegated to that proxy.
 */
package app.pricing;

import io.requery.meta.Cardinality;
import io.requery.meta.ListAttributeBuilder;
import io.requery.meta.Type;

import io.requery.proxy.DoubleProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.util.List;
import io.requery.CascadeAction;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

/**
 * Product2 declares getters only, so code that needs to change a product, or to fill one in, has
 * to hold the concrete MonitoredProduct type to reach the setters.
 */
public class MonitoredProduct implements Product2 {
	@Override
	public String getId() {
		// The proxy is handed idProperty, whose first accessor pair reads the id field through
		// getIdField; the cast is needed because the proxy returns Object.
		return (String) state.get(idProperty);
	}

	public void setId(String value) {
		// Goes through the proxy with idProperty, whose write stores the value via setIdField;
		// assigning the public id field instead would skip the proxy entirely.
		state.set(idProperty, value);
	}

	/**
	 * Value slot behind idProperty. The key is marked not generated, so its value comes from setId
	 * rather than from the store.
	 */
	public String id;

	@Override
	public List getPriceHistory() {
		// In this class the list is written only by priceHistoryProperty's accessor, which stores
		// it via setPriceHistoryField; the raw List returned is declared in the descriptor to hold
		// PriceEntry elements.
		return (List) state.get(priceHistoryProperty);
	}
	
	// HashCode Equals ToString
	@Override
	public String toString() {
		// Delegated to the proxy, so the output format is whatever EntityProxy produces for this
		// entity rather than anything built from the fields.
		return state.toString();
	}

	@Override
	public int hashCode() {
		// Taken from the same proxy that equals compares, so changing one of the two without the
		// other would split them apart.
		return state.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// A null or any non-MonitoredProduct argument fails the instanceof test and yields false;
		// otherwise the answer is whatever the two proxies report when compared.
		return obj instanceof MonitoredProduct && (((MonitoredProduct) obj).state.equals(state));
	}

	// Column Mappings
	public static final Attribute priceHistoryProperty =
		new ListAttributeBuilder("priceHistory", List.class, PriceEntry.class)
		.setProperty(new Property() {
						// First accessor pair of the list descriptor: typed read and write forward
						// to the static field helpers, and the untyped get and set below cast the
						// instance and value so the proxy can call them with plain Objects.
						public List read(MonitoredProduct mp) {
							return MonitoredProduct.getPriceHistoryField(mp);
						}

						public void write(MonitoredProduct mp, List value) {
							MonitoredProduct.setPriceHistoryField(mp, value);
						}

						@Override
						public Object get(Object instance) {
							return read((MonitoredProduct) instance);
						}

						@Override
						public void set(Object instance, Object value) {
							write((MonitoredProduct) instance, (List) value);
						}
					})
      .setPropertyName("getPriceHistory")
					.setPropertyState(new Property() {
							// Second pair points at priceHistoryRef, a slot that holds the
							// PropertyState for the list apart from the list itself.
							public PropertyState read(MonitoredProduct instance) {
								return MonitoredProduct.getPriceHistoryRef(instance);
							}

							public void write(MonitoredProduct instance, PropertyState value) {
								MonitoredProduct.setPriceHistoryRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (PropertyState) value);
							}
						})
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
       .setCascadeAction(CascadeAction.DELETE)
       .setCardinality(Cardinality.ONE_TO_MANY)
       // mapped by the product attribute of ProductPrice
       .setMappedAttribute(new Supplier() {
							// Wrapping the reference in a Supplier defers the read of
							// ProductPrice.productProperty until get is called; the price side
							// points back here the same way, so neither declaration reads the
							// other class's field at the moment its Supplier is created.
							@Override
							public Attribute get() {
								return ProductPrice.productProperty;
							}
						})
  				.build();
	
	/**
	 * Key descriptor, wrapped in an AttributeDelegate like the other scalar properties while
	 * priceHistoryProperty is a bare Attribute. ProductPrice names it as the target of its foreign
	 * key, so changing its name or type affects that side too.
	 */
	public static final AttributeDelegate idProperty =
			new AttributeDelegate(
				new AttributeBuilder("id", String.class)
					.setProperty(new Property() {
						// Reads and writes the String id field through the static helpers; the
						// untyped get and set cast to MonitoredProduct, so handing them another
						// entity type throws ClassCastException.
						public String read(MonitoredProduct mp) {
							return MonitoredProduct.getIdField(mp);
						}

						public void write(MonitoredProduct mp, String value) {
							MonitoredProduct.setIdField(mp, value);
						}

						@Override
						public Object get(Object instance) {
							return read((MonitoredProduct) instance);
						}

						@Override
						public void set(Object instance, Object value) {
							write((MonitoredProduct) instance, (String) value);
						}
					})
					.setPropertyName("getId")
					.setPropertyState(new Property() {
							// PropertyState pair for the key, backed by idRef declared at the end
							// of the class.
							public PropertyState read(MonitoredProduct instance) {
								return MonitoredProduct.getIdRef(instance);
							}

							public void write(MonitoredProduct instance, PropertyState value) {
								MonitoredProduct.setIdRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (PropertyState) value);
							}
						})
      .setKey(true)
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
				.build()
			);

	/**
	 * Sends the value through the proxy with targetPriceProperty; both the boxed and the primitive
	 * route of that descriptor end in setTargetPriceField.
	 */
	public void setTargetPrice(double value) {
		state.set(targetPriceProperty, value);
	}

	@Override
	public double getTargetPrice() {
		// The proxy hands back an Object, so it is cast to Double and unboxed to the double the
		// interface promises.
		return (Double) state.get(targetPriceProperty);
	}

	/**
	 * Built on DoubleProperty, giving the proxy both an unboxed and a boxed route to the same
	 * field; the column default string "0.0" matches the 0.0 a new instance's targetPrice field
	 * starts with.
	 */
	public static final AttributeDelegate targetPriceProperty =
			new AttributeDelegate(
		new AttributeBuilder("targetPrice", double.class)
					.setProperty(new DoubleProperty() {
						// Primitive path: setDouble and getDouble move the double without boxing, while get and
						// set below take the boxed path through readBoxed and writeBoxed.
						@Override
						public void setDouble(Object instance, double value) {
							write((MonitoredProduct) instance, value);
						}

						@Override
						public double getDouble(Object instance) {
							return read((MonitoredProduct) instance);
						}

						// readBoxed and read both read the same primitive field and differ only in
						// autoboxing; a stored 19.99 comes back as a Double 19.99 from get and as
						// a double 19.99 from getDouble.
						public Double readBoxed(MonitoredProduct mp) {
							return MonitoredProduct.getTargetPriceField(mp);
						}

						public double read(MonitoredProduct mp) {
							return MonitoredProduct.getTargetPriceField(mp);
						}

						public void writeBoxed(MonitoredProduct mp, Double value) {
							// A null arriving through set leaves the previous value in place,
							// since unboxing null into the primitive field would throw
							// NullPointerException; set(mp, null) after setDouble(mp, 5.0) keeps
							// 5.0.
							if (value != null) {
								MonitoredProduct.setTargetPriceField(mp, value);
							}
						}

						public void write(MonitoredProduct mp, double value) {
							MonitoredProduct.setTargetPriceField(mp, value);
						}

						@Override
						public Object get(Object instance) {
							return readBoxed((MonitoredProduct) instance);
						}

						@Override
						public void set(Object instance, Object value) {
							writeBoxed((MonitoredProduct) instance, (Double) value);
						}
					})
      .setPropertyName("getTargetPrice")
					.setPropertyState(new Property() {
							// PropertyState pair for the target price, backed by targetPriceRef.
							public PropertyState read(MonitoredProduct instance) {
								return MonitoredProduct.getTargetPriceRef(instance);
							}

							public void write(MonitoredProduct instance, PropertyState value) {
								MonitoredProduct.setTargetPriceRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (PropertyState) value);
							}
						})
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
      .setDefaultValue("0.0") // default Value
				.build()
			);

	/**
	 * Routed through the proxy with merchantProperty, whose write stores the value with
	 * setMerchantField.
	 */
	public void setMerchant(String value) {
		state.set(merchantProperty, value);
	}

	@Override
	public String getMerchant() {
		// Read through the proxy; the cast matches the String type merchantProperty was built
		// with.
		return (String) state.get(merchantProperty);
	}

	/**
	 * Same shape as the name, description, imageUrl and productUrl descriptors: a nullable,
	 * non-unique String with a value pair and a PropertyState pair, differing only in the field
	 * and Ref helpers they call.
	 */
	public static final AttributeDelegate merchantProperty =
			new AttributeDelegate(
		new AttributeBuilder("merchant", String.class)
					.setProperty(new Property() {
						public String read(MonitoredProduct mp) {
							return MonitoredProduct.getMerchantField(mp);
						}

						public void write(MonitoredProduct mp, String value) {
							MonitoredProduct.setMerchantField(mp, value);
						}

						@Override
						public Object get(Object instance) {
							return read((MonitoredProduct) instance);
						}

						@Override
						public void set(Object instance, Object value) {
							write((MonitoredProduct) instance, (String) value);
						}
					})
      .setPropertyName("getMerchant")
					.setPropertyState(new Property() {
							public PropertyState read(MonitoredProduct instance) {
								return MonitoredProduct.getMerchantRef(instance);
							}

							public void write(MonitoredProduct instance, PropertyState value) {
								MonitoredProduct.setMerchantRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (PropertyState) value);
							}
						})
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
				.build()
			);

	@Override
	public String getName() {
		// Returns the name held in the name field, reached through the proxy and nameProperty's
		// accessors.
		return (String) state.get(nameProperty);
	}

	public void setName(String value) {
		state.set(nameProperty, value);
	}

	/**
	 * Its property name "getName" matches the getter above, as each descriptor's setPropertyName
	 * in this class matches its own getter.
	 */
	public static final AttributeDelegate nameProperty =
			new AttributeDelegate(
		new AttributeBuilder("name", String.class)
					.setProperty(new Property() {
						public String read(MonitoredProduct mp) {
							return MonitoredProduct.getNameField(mp);
						}

						public void write(MonitoredProduct mp, String value) {
							MonitoredProduct.setNameField(mp, value);
						}

						@Override
						public Object get(Object instance) {
							return read((MonitoredProduct) instance);
						}

						@Override
						public void set(Object instance, Object value) {
							write((MonitoredProduct) instance, (String) value);
						}
					})
      .setPropertyName("getName")
					.setPropertyState(new Property() {
							public PropertyState read(MonitoredProduct instance) {
								return MonitoredProduct.getNameRef(instance);
							}

							public void write(MonitoredProduct instance, PropertyState value) {
								MonitoredProduct.setNameRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (PropertyState) value);
							}
						})
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
				.build()
			);
	
	public void setDescription(String value) {
		state.set(descriptionProperty, value);
	}

	@Override
	public String getDescription() {
		return (String) state.get(descriptionProperty);
	}

	/**
	 * Copying this block for a new property means changing the field and Ref helpers in both pairs
	 * and the property name, then adding the new descriptor to monitoredProductMeta.
	 */
	public static final AttributeDelegate descriptionProperty =
			new AttributeDelegate(
		new AttributeBuilder("description", String.class)
					.setProperty(new Property() {
						public String read(MonitoredProduct mp) {
							return MonitoredProduct.getDescriptionField(mp);
						}

						public void write(MonitoredProduct mp, String value) {
							MonitoredProduct.setDescriptionField(mp, value);
						}

						@Override
						public Object get(Object instance) {
							return read((MonitoredProduct) instance);
						}

						@Override
						public void set(Object instance, Object value) {
							write((MonitoredProduct) instance, (String) value);
						}
					})
      .setPropertyName("getDescription")
					.setPropertyState(new Property() {
							public PropertyState read(MonitoredProduct instance) {
								return MonitoredProduct.getDescriptionRef(instance);
							}

							public void write(MonitoredProduct instance, PropertyState value) {
								MonitoredProduct.setDescriptionRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (PropertyState) value);
							}
						})
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
				.build() 
			);

	@Override
	public String getImageUrl() {
		// Returned exactly as stored; nothing in this class checks that the string is a
		// well-formed URL.
		return (String) state.get(imageUrlProperty);
	}
	
	public void setImageUrl(String value) {
		state.set(imageUrlProperty, value);
	}

	/**
	 * Plain nullable String column, reached through getImageUrlField and getImageUrlRef like the
	 * other text properties.
	 */
	public static final AttributeDelegate imageUrlProperty =
			new AttributeDelegate(
		new AttributeBuilder("imageUrl", String.class)
					.setProperty(new Property() {
						public String read(MonitoredProduct mp) {
							return MonitoredProduct.getImageUrlField(mp);
						}

						public void write(MonitoredProduct mp, String value) {
							MonitoredProduct.setImageUrlField(mp, value);
						}

						@Override
						public Object get(Object instance) {
							return read((MonitoredProduct) instance);
						}

						@Override
						public void set(Object instance, Object value) {
							write((MonitoredProduct) instance, (String) value);
						}
					})
      .setPropertyName("getImageUrl")
					.setPropertyState(new Property() {
							public PropertyState read(MonitoredProduct instance) {
								return MonitoredProduct.getImageUrlRef(instance);
							}

							public void write(MonitoredProduct instance, PropertyState value) {
								MonitoredProduct.setImageUrlRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (PropertyState) value);
							}
						})
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
				.build()
			);

	@Override
	public String getProductUrl() {
		// Reads through the proxy with productUrlProperty; the string is returned as stored,
		// without any parsing.
		return (String) state.get(productUrlProperty);
	}
	
	public void setProductUrl(String value) {
		state.set(productUrlProperty, value);
	}

	public static final AttributeDelegate productUrlProperty =
			new AttributeDelegate(
		new AttributeBuilder("productUrl", String.class)
					.setProperty(new Property() {
						public String read(MonitoredProduct mp) {
							return MonitoredProduct.getProductUrlField(mp);
						}

						public void write(MonitoredProduct mp, String value) {
							MonitoredProduct.setProductUrlField(mp, value);
						}

						@Override
						public Object get(Object instance) {
							return read((MonitoredProduct) instance);
						}

						@Override
						public void set(Object instance, Object value) {
							write((MonitoredProduct) instance, (String) value);
						}
					})
      .setPropertyName("getProductUrl")
					.setPropertyState(new Property() {
							public PropertyState read(MonitoredProduct instance) {
								return MonitoredProduct.getProductUrlRef(instance);
							}

							public void write(MonitoredProduct instance, PropertyState value) {
								MonitoredProduct.setProductUrlRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (PropertyState) value);
							}
						})
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
				.build()
			);

	// Type metadata for the "EvroRexProduct" entity.
	public static final Type monitoredProductMeta =
		new TypeBuilder(MonitoredProduct.class, "EvroRexProduct")
		.setBaseType(Product2.class)
			.setCacheable(true)
			.setImmutable(false)
      .setReadOnly(false)
      .setStateless(false)
      .setView(false)
		.setFactory(new Supplier() {
				// This metadata is declared after every property descriptor it registers because
				// static fields initialize in text order. Moved above them, each .addAttribute(...) call
				// would receive null.
				@Override
				public MonitoredProduct get() {
					// The factory creates instances through the no-arg constructor, so removing or
					// hiding that constructor breaks object creation through the metadata; each
					// new object also builds its own state proxy while being constructed.
					return new MonitoredProduct();
				}
			})
				.setProxyProvider(new Function() {
					// Maps an entity to its attached proxy by reading the state field through
					// getState, so code holding only the metadata can reach any instance's state.
					public EntityProxy stateOf(MonitoredProduct instance) {
						return MonitoredProduct.getState(instance);
					}

					@Override
					public Object apply(Object instance) {
						return stateOf((MonitoredProduct) instance);
					}
				})

		.addAttribute(productUrlProperty)

		.addAttribute(descriptionProperty)

		.addAttribute(targetPriceProperty)

		.addAttribute(priceHistoryProperty)

		.addAttribute(idProperty)

		.addAttribute(merchantProperty)
			
		.addAttribute(nameProperty)

		.addAttribute(imageUrlProperty)

		.build();
		
	/**
	 * Empty body: the state proxy is built by its field initializer, which Java runs as part of
	 * this constructor before the body.
	 */
	public MonitoredProduct() {
	}
	
	/** (Internal Attached State) for this type. */
	public final transient EntityProxy state =
			new EntityProxy(this, monitoredProductMeta);

	/**
	 * Each property has a public PropertyState slot next to its value field. The matching static Ref
	 * accessors are what each descriptor's second accessor pair reads and writes.
	 */
	public PropertyState targetPriceRef;

	public static PropertyState getTargetPriceRef(MonitoredProduct instance) {
		return instance.targetPriceRef;
	}

	public static PropertyState setTargetPriceRef(MonitoredProduct instance, PropertyState value) {
		return instance.targetPriceRef = value;
	}

	/**
	 * Field helpers for the target price read and write the primitive field directly, skipping the
	 * proxy; like every set helper here, the setter returns the assigned value.
	 */
	public static double getTargetPriceField(MonitoredProduct instance) {
		return instance.targetPrice;
	}

	public static double setTargetPriceField(MonitoredProduct instance, double value) {
		return instance.targetPrice = value;
	}

	/**
	 * PropertyState slot for the merchant, used by merchantProperty's second accessor pair.
	 */
	public PropertyState merchantRef;

	public static PropertyState getMerchantRef(MonitoredProduct instance) {
		return instance.merchantRef;
	}

	public static PropertyState setMerchantRef(MonitoredProduct instance, PropertyState value) {
		return instance.merchantRef = value;
	}

	public static String getMerchantField(MonitoredProduct instance) {
		return instance.merchant;
	}

	public static String setMerchantField(MonitoredProduct instance, String value) {
		return instance.merchant = value;
	}

	public PropertyState nameRef;

	public static PropertyState getNameRef(MonitoredProduct instance) {
		return instance.nameRef;
	}

	public static PropertyState setNameRef(MonitoredProduct instance, PropertyState value) {
		return instance.nameRef = value;
	}

	public static String getNameField(MonitoredProduct instance) {
		return instance.name;
	}

	public static String setNameField(MonitoredProduct instance, String value) {
		return instance.name = value;
	}

	/**
	 * PropertyState slot for the price history list, used by priceHistoryProperty's second
	 * accessor pair.
	 */
	public PropertyState priceHistoryRef;

	public static PropertyState getPriceHistoryRef(MonitoredProduct instance) {
		return instance.priceHistoryRef;
	}

	public static PropertyState setPriceHistoryRef(MonitoredProduct instance, PropertyState value) {
		return instance.priceHistoryRef = value;
	}
	
	/**
	 * Returns the raw list field as is; the PriceEntry element type is recorded only in the
	 * descriptor, so nothing at this level checks the elements.
	 */
	@SuppressWarnings("rawtypes")
	public static List getPriceHistoryField(MonitoredProduct instance) {
		return instance.priceHistory;
	}

	public PropertyState descriptionRef;

	public static PropertyState getDescriptionRef(MonitoredProduct instance) {
		return instance.descriptionRef;
	}

	public static PropertyState setDescriptionRef(MonitoredProduct instance, PropertyState value) {
		return instance.descriptionRef = value;
	}

	/**
	 * Stores the list reference itself, so later changes to the caller's list are also seen
	 * through getPriceHistoryField.
	 */
	@SuppressWarnings("rawtypes")
	public static List setPriceHistoryField(MonitoredProduct instance, List value) {
		return instance.priceHistory = value;
	}

	public static String getDescriptionField(MonitoredProduct instance) {
		return instance.description;
	}

	public static String setDescriptionField(MonitoredProduct instance,
			String value) {
		return instance.description = value;
	}
	
	public PropertyState imageUrlRef;

	public String description;

	/**
	 * Primitive field, so a fresh instance holds 0.0 here until a value is written, the same value
	 * the column default names.
	 */
	public double targetPrice;
	
	public static PropertyState getImageUrlRef(MonitoredProduct instance) {
		return instance.imageUrlRef;
	}

	public static PropertyState setImageUrlRef(MonitoredProduct instance, PropertyState value) {
		return instance.imageUrlRef = value;
	}

	public static String getImageUrlField(MonitoredProduct instance) {
		return instance.imageUrl;
	}

	public static String setImageUrlField(MonitoredProduct instance, String value) {
		return instance.imageUrl = value;
	}
	
	public PropertyState productUrlRef;

	/**
	 * Public value fields reached by the descriptors through the static helpers; assigning them
	 * directly bypasses state.
	 */
	public String merchant;

	public List priceHistory;

	public String name;

	public String imageUrl;

	public String productUrl;

	public static PropertyState getProductUrlRef(MonitoredProduct instance) {
		return instance.productUrlRef;
	}

	public static PropertyState setProductUrlRef(MonitoredProduct instance, PropertyState value) {
		return instance.productUrlRef = value;
	}

	public static String getProductUrlField(MonitoredProduct instance) {
		return instance.productUrl;
	}
	
	public static String setProductUrlField(MonitoredProduct instance, String value) {
		return instance.productUrl = value;
	}
	
	/**
	 * Used by the proxy provider in monitoredProductMeta to go from an entity to its attached
	 * proxy.
	 */
	public static EntityProxy getState(MonitoredProduct instance) {
		return instance.state;
	}

	public static PropertyState getIdRef(MonitoredProduct instance) {
		return instance.idRef;
	}

	public static PropertyState setIdRef(MonitoredProduct instance, PropertyState value) {
		return instance.idRef = value;
	}

	public static String getIdField(MonitoredProduct instance) {
		return instance.id;
	}

	public static String setIdField(MonitoredProduct instance, String value) {
		return instance.id = value;
	}

	/**
	 * PropertyState slot for the key, used by idProperty's second accessor pair through getIdRef
	 * and setIdRef.
	 */
	public PropertyState idRef;
}
