package app.pricing;

import Y7.g_2;
import Y7.n_2;
import Y7.s_2;

import Z7.e_2;
import Z7.t_2;
import Z7.v_2;

import java.util.List;

/**
 * Every getter and setter goes through state together with a static property descriptor. The
 * public fields below hold the raw values, which the static *Field accessors read and write.
 */
public class MonitoredProduct implements Product2 {
	@Override
	public String getId() {
		return (String) state.k(idProperty);
	}

	public void setId(String value) {
		state.D(idProperty, value);
	}

	/**
	 * Public so that getIdField and setIdField, and through them idProperty, can reach it.
	 * Assigning it directly does not call state.
	 */
	public String id;

	@Override
	public List getPriceHistory() {
		// There is no setter for the history; the descriptor writes the list through
		// setPriceHistoryField.
		return (List) state.k(priceHistoryProperty);
	}
	
	// HashCode Equals ToString
	@Override
	public String toString() {
		return state.toString();
	}

	@Override
	public int hashCode() {
		// Delegates to state just as equals does, so the two stay consistent as long as state's
		// own equals and hashCode agree.
		return state.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null, so equals(null) returns false. Equality is decided
		// entirely by the two state objects.
		return obj instanceof MonitoredProduct && (((MonitoredProduct) obj).state.equals(state));
	}

	// Column Mappings
	public static final Y7.a_2 priceHistoryProperty =
		new n_2("priceHistory", List.class, PriceEntry.class)
		.y0(new t_2() {
						// get and set cast their Object arguments, so a non-MonitoredProduct
						// instance or a non-List value throws ClassCastException.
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
      .z0("getPriceHistory")
					.A0(new t_2() {
							// This second accessor pair works on the priceHistoryRef slot, which
							// is kept apart from the list itself.
							public v_2 read(MonitoredProduct instance) {
								return MonitoredProduct.getPriceHistoryRef(instance);
							}

							public void write(MonitoredProduct instance, v_2 value) {
								MonitoredProduct.setPriceHistoryRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (v_2) value);
							}
						})
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
       .o0(S7.b_2.DELETE)
       .n0(g_2.ONE_TO_MANY)
       // mapped by the product attribute of ProductPrice
       .w0(new j8.c_2() {
							// ProductPrice.productProperty is returned from get() instead of being
							// passed in directly, so it is read only when get() runs. These two
							// classes' static fields refer to each other, and a direct read during
							// class initialization could see null.
							@Override
							public Y7.a_2 get() {
								return ProductPrice.productProperty;
							}
						})
  				.m0();
	
	/**
	 * ProductPrice.productMeta and ProductPrice.productProperty both point at this descriptor, so
	 * changing its name or its String type affects that reference column too.
	 */
	public static final Y7.c_2 idProperty =
			new Y7.c_2(
				new Y7.b_2("id", String.class)
					.y0(new t_2() {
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
					.z0("getId")
					.A0(new t_2() {
							public v_2 read(MonitoredProduct instance) {
								return MonitoredProduct.getIdRef(instance);
							}

							public void write(MonitoredProduct instance, v_2 value) {
								MonitoredProduct.setIdRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (v_2) value);
							}
						})
      .u0(true)
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
				.m0()
			);

	public void setTargetPrice(double value) {
		state.D(targetPriceProperty, value);
	}

	@Override
	public double getTargetPrice() {
		// Unboxing the cast Double means a null from state throws NullPointerException instead of
		// returning 0.0.
		return (Double) state.k(targetPriceProperty);
	}

	public static final Y7.c_2 targetPriceProperty =
			new Y7.c_2(
		new Y7.b_2("targetPrice", double.class)
					.y0(new e_2() {
						// Primitive path: a and b move the double without boxing, while get and
						// set below take the boxed path through readBoxed and writeBoxed.
						@Override
						public void a(Object instance, double value) {
							write((MonitoredProduct) instance, value);
						}

						@Override
						public double b(Object instance) {
							return read((MonitoredProduct) instance);
						}

						public Double readBoxed(MonitoredProduct mp) {
							return MonitoredProduct.getTargetPriceField(mp);
						}

						public double read(MonitoredProduct mp) {
							return MonitoredProduct.getTargetPriceField(mp);
						}

						// A null Double is ignored and the current targetPrice is kept, because a
						// primitive double cannot hold null.
						public void writeBoxed(MonitoredProduct mp, Double value) {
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
      .z0("getTargetPrice")
					.A0(new t_2() {
							public v_2 read(MonitoredProduct instance) {
								return MonitoredProduct.getTargetPriceRef(instance);
							}

							public void write(MonitoredProduct instance, v_2 value) {
								MonitoredProduct.setTargetPriceRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (v_2) value);
							}
						})
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
      .p0("0.0") // default Value
				.m0()
			);

	public void setMerchant(String value) {
		state.D(merchantProperty, value);
	}

	@Override
	public String getMerchant() {
		return (String) state.k(merchantProperty);
	}

	public static final Y7.c_2 merchantProperty =
			new Y7.c_2(
		new Y7.b_2("merchant", String.class)
					.y0(new t_2() {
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
      .z0("getMerchant")
					.A0(new t_2() {
							public v_2 read(MonitoredProduct instance) {
								return MonitoredProduct.getMerchantRef(instance);
							}

							public void write(MonitoredProduct instance, v_2 value) {
								MonitoredProduct.setMerchantRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (v_2) value);
							}
						})
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
				.m0()
			);

	@Override
	public String getName() {
		return (String) state.k(nameProperty);
	}

	public void setName(String value) {
		state.D(nameProperty, value);
	}

	public static final Y7.c_2 nameProperty =
			new Y7.c_2(
		new Y7.b_2("name", String.class)
					.y0(new t_2() {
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
      .z0("getName")
					.A0(new t_2() {
							public v_2 read(MonitoredProduct instance) {
								return MonitoredProduct.getNameRef(instance);
							}

							public void write(MonitoredProduct instance, v_2 value) {
								MonitoredProduct.setNameRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (v_2) value);
							}
						})
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
				.m0()
			);
	
	public void setDescription(String value) {
		state.D(descriptionProperty, value);
	}

	@Override
	public String getDescription() {
		return (String) state.k(descriptionProperty);
	}

	public static final Y7.c_2 descriptionProperty =
			new Y7.c_2(
		new Y7.b_2("description", String.class)
					.y0(new t_2() {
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
      .z0("getDescription")
					.A0(new t_2() {
							public v_2 read(MonitoredProduct instance) {
								return MonitoredProduct.getDescriptionRef(instance);
							}

							public void write(MonitoredProduct instance, v_2 value) {
								MonitoredProduct.setDescriptionRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (v_2) value);
							}
						})
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
				.m0() 
			);

	@Override
	public String getImageUrl() {
		return (String) state.k(imageUrlProperty);
	}
	
	public void setImageUrl(String value) {
		state.D(imageUrlProperty, value);
	}

	public static final Y7.c_2 imageUrlProperty =
			new Y7.c_2(
		new Y7.b_2("imageUrl", String.class)
					.y0(new t_2() {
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
      .z0("getImageUrl")
					.A0(new t_2() {
							public v_2 read(MonitoredProduct instance) {
								return MonitoredProduct.getImageUrlRef(instance);
							}

							public void write(MonitoredProduct instance, v_2 value) {
								MonitoredProduct.setImageUrlRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (v_2) value);
							}
						})
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
				.m0()
			);

	@Override
	public String getProductUrl() {
		return (String) state.k(productUrlProperty);
	}
	
	public void setProductUrl(String value) {
		state.D(productUrlProperty, value);
	}

	public static final Y7.c_2 productUrlProperty =
			new Y7.c_2(
		new Y7.b_2("productUrl", String.class)
					.y0(new t_2() {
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
      .z0("getProductUrl")
					.A0(new t_2() {
							public v_2 read(MonitoredProduct instance) {
								return MonitoredProduct.getProductUrlRef(instance);
							}

							public void write(MonitoredProduct instance, v_2 value) {
								MonitoredProduct.setProductUrlRef(instance, value);
							}

							@Override
							public Object get(Object instance) {
								return read((MonitoredProduct) instance);
							}

							@Override
							public void set(Object instance, Object value) {
								write((MonitoredProduct) instance, (v_2) value);
							}
						})
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
				.m0()
			);

	// Type metadata for the "EvroRexProduct" entity.
	public static final s_2 monitoredProductMeta =
		new Y7.t_2(MonitoredProduct.class, "EvroRexProduct")
		.h(Product2.class)
			.i(true)
			.l(false)
      .o(false)
      .p(false)
      .s(false)
		.j(new j8.c_2() {
				// This metadata is declared after every property descriptor it registers because
				// static fields initialize in text order. Moved above them, each .c(...) call
				// would receive null.
				@Override
				public MonitoredProduct get() {
					return new MonitoredProduct();
				}
			})
				.m(new j8.a_2() {
					// apply casts its argument, so an instance of another type throws
					// ClassCastException.
					public Z7.g_2 stateOf(MonitoredProduct instance) {
						return MonitoredProduct.getState(instance);
					}

					@Override
					public Object apply(Object instance) {
						return stateOf((MonitoredProduct) instance);
					}
				})

		.c(productUrlProperty)

		.c(descriptionProperty)

		.c(targetPriceProperty)

		.c(priceHistoryProperty)

		.c(idProperty)

		.c(merchantProperty)
			
		.c(nameProperty)

		.c(imageUrlProperty)

		.f();
		
	/**
	 * Public no-arg constructor called by the factory in monitoredProductMeta; removing it breaks
	 * that factory. The state field initializer runs before this body and uses
	 * monitoredProductMeta, which is already set once the class is initialized.
	 */
	public MonitoredProduct() {
	}
	
	/** (Internal Attached State) for this type. */
	public final transient Z7.g_2 state =
			new Z7.g_2(this, monitoredProductMeta);

	/**
	 * Each property has a public v_2 slot next to its value field. The matching static Ref
	 * accessors are what each descriptor's second accessor pair reads and writes.
	 */
	public v_2 targetPriceRef;

	public static v_2 getTargetPriceRef(MonitoredProduct instance) {
		return instance.targetPriceRef;
	}

	/**
	 * Like the other static setters, it returns the assigned value as a Java assignment expression
	 * does; the descriptors ignore that result.
	 */
	public static v_2 setTargetPriceRef(MonitoredProduct instance, v_2 value) {
		return instance.targetPriceRef = value;
	}

	/**
	 * An unset targetPrice reads 0.0, the Java default for a double field.
	 */
	public static double getTargetPriceField(MonitoredProduct instance) {
		return instance.targetPrice;
	}

	public static double setTargetPriceField(MonitoredProduct instance, double value) {
		return instance.targetPrice = value;
	}

	public v_2 merchantRef;

	public static v_2 getMerchantRef(MonitoredProduct instance) {
		return instance.merchantRef;
	}

	public static v_2 setMerchantRef(MonitoredProduct instance, v_2 value) {
		return instance.merchantRef = value;
	}

	public static String getMerchantField(MonitoredProduct instance) {
		return instance.merchant;
	}

	public static String setMerchantField(MonitoredProduct instance, String value) {
		return instance.merchant = value;
	}

	public v_2 nameRef;

	public static v_2 getNameRef(MonitoredProduct instance) {
		return instance.nameRef;
	}

	public static v_2 setNameRef(MonitoredProduct instance, v_2 value) {
		return instance.nameRef = value;
	}

	public static String getNameField(MonitoredProduct instance) {
		return instance.name;
	}

	public static String setNameField(MonitoredProduct instance, String value) {
		return instance.name = value;
	}

	public v_2 priceHistoryRef;

	public static v_2 getPriceHistoryRef(MonitoredProduct instance) {
		return instance.priceHistoryRef;
	}

	public static v_2 setPriceHistoryRef(MonitoredProduct instance, v_2 value) {
		return instance.priceHistoryRef = value;
	}
	
	/**
	 * Raw List, matching Product2.getPriceHistory; the annotation only silences the raw-type
	 * warning.
	 */
	@SuppressWarnings("rawtypes")
	public static List getPriceHistoryField(MonitoredProduct instance) {
		return instance.priceHistory;
	}

	public v_2 descriptionRef;

	public static v_2 getDescriptionRef(MonitoredProduct instance) {
		return instance.descriptionRef;
	}

	public static v_2 setDescriptionRef(MonitoredProduct instance, v_2 value) {
		return instance.descriptionRef = value;
	}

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
	
	public v_2 imageUrlRef;

	public String description;

	public double targetPrice;
	
	public static v_2 getImageUrlRef(MonitoredProduct instance) {
		return instance.imageUrlRef;
	}

	public static v_2 setImageUrlRef(MonitoredProduct instance, v_2 value) {
		return instance.imageUrlRef = value;
	}

	public static String getImageUrlField(MonitoredProduct instance) {
		return instance.imageUrl;
	}

	public static String setImageUrlField(MonitoredProduct instance, String value) {
		return instance.imageUrl = value;
	}
	
	public v_2 productUrlRef;

	public String merchant;

	/**
	 * Raw list. The descriptor names PriceEntry as the element type, but nothing in this class
	 * checks the elements.
	 */
	public List priceHistory;

	public String name;

	public String imageUrl;

	public String productUrl;

	public static v_2 getProductUrlRef(MonitoredProduct instance) {
		return instance.productUrlRef;
	}

	public static v_2 setProductUrlRef(MonitoredProduct instance, v_2 value) {
		return instance.productUrlRef = value;
	}

	public static String getProductUrlField(MonitoredProduct instance) {
		return instance.productUrl;
	}
	
	public static String setProductUrlField(MonitoredProduct instance, String value) {
		return instance.productUrl = value;
	}
	
	/**
	 * Used by the metadata's stateOf to reach each instance's state.
	 */
	public static Z7.g_2 getState(MonitoredProduct instance) {
		return instance.state;
	}

	public static v_2 getIdRef(MonitoredProduct instance) {
		return instance.idRef;
	}

	public static v_2 setIdRef(MonitoredProduct instance, v_2 value) {
		return instance.idRef = value;
	}

	public static String getIdField(MonitoredProduct instance) {
		return instance.id;
	}

	public static String setIdField(MonitoredProduct instance, String value) {
		return instance.id = value;
	}

	public v_2 idRef;
}
