/*
 * Models one recorded price of a product as a requery entity with a generated int key, a date, a
 * non-null double value and a reference to a Product2. As in MonitoredProduct, each getter and
 * setter goes through the per-instance state proxy, and each static descriptor reaches its public
 * field and PropertyState slot through static helpers. The product reference is a foreign key to
 * MonitoredProduct's id with deletes and key updates cascaded, and it is paired through Suppliers
 * with the product's price history list. The type metadata registers four descriptors plus the
 * productMeta expression and has to exist before any instance, whose proxy is built from it.
 */
package app.pricing;

import io.requery.ReferentialAction;

import io.requery.meta.Cardinality;
import io.requery.meta.QueryExpression;
import io.requery.meta.Type;

import io.requery.proxy.DoubleProperty;
import io.requery.proxy.IntProperty;
import io.requery.proxy.Property;
import io.requery.proxy.PropertyState;

import java.util.Date;
import io.requery.CascadeAction;
import io.requery.meta.Attribute;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.AttributeDelegate;
import io.requery.meta.TypeBuilder;
import io.requery.proxy.EntityProxy;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

/**
 * PriceEntry's two getters are served here from the state proxy; the product link has a setter but
 * no getter in this class.
 */
public class ProductPrice implements PriceEntry {
  
  /**
   * Value field for the generated key; it stays 0, the int default, until a value is written
   * through idProperty.
   */
  public int id;
  
  public Date date;
  
  public double value;

  /**
   * Held as the Product2 interface, while the descriptor's foreign key names MonitoredProduct as
   * the referenced class.
   */
  public Product2 product;
  
  // HashCode Equals ToString
  @Override
  public String toString() {
    // As in MonitoredProduct, text, hash and equality are all delegated to state.
    return state.toString();
  }
  
  @Override
  public int hashCode() {
    return state.hashCode();
  }
  
  @Override
  public boolean equals(Object obj) {
    // A null or non-ProductPrice argument gives false; otherwise the two proxies decide.
    return obj instanceof ProductPrice && (((ProductPrice)obj).state.equals(state));
  }

  /**
   * Goes through the proxy with productProperty, whose write stores the reference via
   * setProductField; that descriptor also carries CascadeAction.SAVE, so saving this price
   * cascades to the product it points to.
   */
  public void setProduct(Product2 value) {
    state.set(productProperty, value);
  }
  
  // Column that references a MonitoredProduct by its id.
  public static final QueryExpression productMeta =
      new AttributeBuilder("product", String.class)
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
      .setForeignKey(true)
      .setReferencedClass(MonitoredProduct.class)
      .setReferencedAttribute(new Supplier() {
        // Describes the same "product" column as a String-typed query expression, matching the
        // String type of the id it references; it has no accessors, so the metadata registers it
        // with addExpression rather than addAttribute.
        @Override
        public Attribute get() {
          return MonitoredProduct.idProperty;
        }
      })
      .setDeleteAction(ReferentialAction.CASCADE)
      .setUpdateAction(ReferentialAction.CASCADE)
      .setCascadeAction(CascadeAction.SAVE)
      .setMappedAttribute(new Supplier() {
        @Override
        public Attribute get() {
          return MonitoredProduct.priceHistoryProperty;
        }
      })
      .build();

  
  /**
   * Many-to-one side of the link: the value is a Product2 object, the column is a foreign key to
   * MonitoredProduct.idProperty, and ReferentialAction.CASCADE on delete and update carries a
   * product row's removal or key change over to its price rows.
   */
  public static final AttributeDelegate productProperty =
      new AttributeDelegate(
        new AttributeBuilder("product", Product2.class)
        .setProperty(new Property() {
            // Value pair reads and writes the product field through getProductField and
            // setProductField; the cast in set accepts any Product2, not only MonitoredProduct.
            public Product2 read(ProductPrice price) {
              return ProductPrice.getProductField(price);
            }

            public void write(ProductPrice price, Product2 value) {
              ProductPrice.setProductField(price, value);
            }

            @Override
            public Object get(Object instance) {
              return read((ProductPrice) instance);
            }

            @Override
            public void set(Object instance, Object value) {
              write((ProductPrice) instance, (Product2) value);
            }
          })
        .setPropertyName("getProduct")
        .setPropertyState(new Property() {
            // PropertyState pair for the product link, backed by productRef.
            public PropertyState read(ProductPrice price) {
              return ProductPrice.getProductRef(price);
            }

            public void write(ProductPrice price, PropertyState ref) {
              ProductPrice.setProductRef(price, ref);
            }

            @Override
            public Object get(Object instance) {
              return read((ProductPrice) instance);
            }

            @Override
            public void set(Object instance, Object value) {
              write((ProductPrice) instance, (PropertyState) value);
            }
          })
        .setGenerated(false)
        .setLazy(false)
        .setNullable(true)
        .setUnique(false)
        .setForeignKey(true)
        .setReferencedClass(MonitoredProduct.class)
        .setReferencedAttribute(new Supplier() {
          // Both Suppliers in this descriptor defer reading MonitoredProduct's static fields until
          // get is called, matching the Supplier on the product side that points back at
          // productProperty.
          @Override
          public Attribute get() {
            return MonitoredProduct.idProperty;
          }
        })
        .setDeleteAction(ReferentialAction.CASCADE)
        .setUpdateAction(ReferentialAction.CASCADE)
        .setCascadeAction(CascadeAction.SAVE)
        .setCardinality(Cardinality.MANY_TO_ONE)
        .setMappedAttribute(new Supplier() {
          @Override
          public Attribute get() {
            return MonitoredProduct.priceHistoryProperty;
          }
        })
  				.build()
  			);

      /**
       * Slot for the link's PropertyState, read and written through the two helpers below.
       */
      public PropertyState productRef;

      public static PropertyState getProductRef(ProductPrice instance) {
      		return instance.productRef;
      	}

      	public static PropertyState setProductRef(ProductPrice instance, PropertyState value) {
      		return instance.productRef = value;
      	}

      	/**
      	 * Returns the product reference as stored; no lookup or copy is made here.
      	 */
      	public static Product2 getProductField(ProductPrice instance) {
      		return instance.product;
      	}

      	public static Product2 setProductField(ProductPrice instance, Product2 value) {
      		return instance.product = value;
      	}
      	
        /**
         * Key descriptor built on IntProperty: getInt and setInt move the primitive, while get and
         * set go through readBoxed and writeBoxed. It is marked generated and non-nullable, so the
         * value is expected from the store; this class has no setId.
         */
        public static final AttributeDelegate idProperty =
          new AttributeDelegate(
          new AttributeBuilder("id", int.class)
          .setProperty(new IntProperty() {
            public Integer readBoxed(ProductPrice price) {
              return ProductPrice.getIdField(price);
            }

            public int read(ProductPrice price) {
              return ProductPrice.getIdField(price);
            }

            // Unboxes the Integer when calling setIdField, so Integer 42 is stored as int 42.
            public void writeBoxed(ProductPrice price, Integer value) {
              ProductPrice.setIdField(price, value);
            }

            public void write(ProductPrice price, int value) {
              ProductPrice.setIdField(price, value);
            }

            @Override
            public Object get(Object instance) {
              return readBoxed((ProductPrice) instance);
            }

            @Override
            public int getInt(Object instance) {
              return read((ProductPrice) instance);
            }

            @Override
            public void set(Object instance, Object value) {
              writeBoxed((ProductPrice) instance, (Integer) value);
            }

            @Override
            public void setInt(Object instance, int value) {
              write((ProductPrice) instance, value);
            }
          })
          .setPropertyName("getId")
          .setPropertyState(new Property() {
            public PropertyState read(ProductPrice price) {
              return ProductPrice.getIdRef(price);
            }

            public void write(ProductPrice price, PropertyState ref) {
              ProductPrice.setIdRef(price, ref);
            }

            @Override
            public Object get(Object instance) {
              return read((ProductPrice) instance);
            }

            @Override
            public void set(Object instance, Object value) {
              write((ProductPrice) instance, (PropertyState) value);
            }
          })
          .setKey(true)
          .setGenerated(true)
          .setLazy(false)
          .setNullable(false)
          .setUnique(false)
    				.build()
    			);

      /**
       * PropertyState slot for the key.
       */
      public PropertyState idRef;
        
      public static PropertyState getIdRef(ProductPrice instance) {
    		return instance.idRef;
    	}

    	public static PropertyState setIdRef(ProductPrice instance, PropertyState value) {
    		return instance.idRef = value;
    	}

    	/**
    	 * Read and write the int key field directly, without the proxy.
    	 */
    	public static int getIdField(ProductPrice instance) {
    		return instance.id;
    	}

    	public static int setIdField(ProductPrice instance, int value) {
    		return instance.id = value;
    	}

	/**
	 * Nullable Date descriptor; setDateField stores the Date object by reference, so changing that
	 * object after setDate also changes what this entity holds.
	 */
	public static final AttributeDelegate dateProperty =
	      new AttributeDelegate(
	          new AttributeBuilder("date", Date.class)
	  					.setProperty(new Property() {
	  						public Date read(ProductPrice price) {
	  							return ProductPrice.getDateField(price);
	  						}

	  						public void write(ProductPrice price, Date value) {
	  							ProductPrice.setDateField(price, value);
	  						}

	  						@Override
	  						public Object get(Object instance) {
	  							return read((ProductPrice) instance);
	  						}

	  						@Override
	  						public void set(Object instance, Object value) {
	  							write((ProductPrice) instance, (Date) value);
	  						}
	  					})
      .setPropertyName("getDate")
	  					.setPropertyState(new Property() {
	              public PropertyState read(ProductPrice price) {
	                return ProductPrice.getDateRef(price);
	              }

	              public void write(ProductPrice price, PropertyState ref) {
	                ProductPrice.setDateRef(price, ref);
	              }

	              @Override
	              public Object get(Object instance) {
	                return read((ProductPrice) instance);
	              }

	              @Override
	              public void set(Object instance, Object value) {
	                write((ProductPrice) instance, (PropertyState) value);
	              }
	            })
      .setGenerated(false)
      .setLazy(false)
      .setNullable(true)
      .setUnique(false)
				.build() 
			);
  
	 @Override
	 public Date getDate() {
	  // The proxy returns Object, so the value is cast back to Date; the attribute is nullable, so
	  // callers should allow for null.
	  return (Date) state.get(dateProperty);
	}
	
	 public void setDate(Date date) {
	  // Routed through the proxy with dateProperty, whose write ends in setDateField.
	  state.set(dateProperty, date);
	}
	 
  public PropertyState dateRef;

  public static PropertyState getDateRef(ProductPrice instance) {
  		return instance.dateRef;
  	}

  	public static PropertyState setDateRef(ProductPrice instance, PropertyState value) {
  		return instance.dateRef = value;
  	}

  	public static Date getDateField(ProductPrice instance) {
  		return instance.date;
  	}

  	public static Date setDateField(ProductPrice instance, Date value) {
  		return instance.date = value;
  	}
	      
  /**
   * Double descriptor for the price amount, built like targetPriceProperty on the product side but
   * marked non-nullable and given no default value.
   */
  public static final AttributeDelegate valueProperty =
      new AttributeDelegate(
          new AttributeBuilder("value", double.class)
  					.setProperty(new DoubleProperty() {
  						@Override
  						public void setDouble(Object instance, double value) {
  							write((ProductPrice) instance, value);
  						}

  						@Override
  						public double getDouble(Object instance) {
  							return read((ProductPrice) instance);
  						}

  						public Double readBoxed(ProductPrice price) {
  							return ProductPrice.getValueField(price);
  						}

  						public double read(ProductPrice price) {
  							return ProductPrice.getValueField(price);
  						}

  						public void writeBoxed(ProductPrice price, Double value) {
  							ProductPrice.setValueField(price, value);
  						}

  						public void write(ProductPrice price, double value) {
  							ProductPrice.setValueField(price, value);
  						}

  						@Override
  						public Object get(Object instance) {
  							return readBoxed((ProductPrice) instance);
  						}

  						@Override
  						public void set(Object instance, Object value) {
  							writeBoxed((ProductPrice) instance, (Double) value);
  						}
  					})
      .setPropertyName("getValue")
  					.setPropertyState(new Property() {
              public PropertyState read(ProductPrice price) {
                return ProductPrice.getValueRef(price);
              }

              public void write(ProductPrice price, PropertyState ref) {
                ProductPrice.setValueRef(price, ref);
              }

              @Override
              public Object get(Object instance) {
                return read((ProductPrice) instance);
              }

              @Override
              public void set(Object instance, Object value) {
                write((ProductPrice) instance, (PropertyState) value);
              }
            })
      .setGenerated(false)
      .setLazy(false)
      .setNullable(false)
      .setUnique(false)
				.build() 
			);
  
  
	 @Override
	 public double getValue() {
	  // Cast to Double and unboxed to match PriceEntry's primitive return type, so a stored 12.5
	  // reaches the caller as the double 12.5.
	  return (Double) state.get(valueProperty);
	}
	
	public void setValue(double value) {
	  // Routed through the proxy with valueProperty, whose accessors end in setValueField.
	  state.set(valueProperty, value);
	}
	 
  public PropertyState valueRef;

  public static PropertyState getValueRef(ProductPrice instance) {
      return instance.valueRef;
  }

    public static PropertyState setValueRef(ProductPrice instance, PropertyState value) {
      return instance.valueRef = value;
  }

      /**
       * Direct field helpers for the amount, called by valueProperty's accessors.
       */
      public static double getValueField(ProductPrice instance) {
      return instance.value;
  }

    public static double setValueField(ProductPrice instance, double value) {
      return instance.value = value;
  }
    
    // Type metadata for the "EvroRexProductPrice" entity.
    public static final Type evroRexMeta =
          new TypeBuilder(ProductPrice.class, "EvroRexProductPrice")
          .setBaseType(PriceEntry.class)
              .setCacheable(true)
              .setImmutable(false)
          .setReadOnly(false)
          .setStateless(false)
          .setView(false)
        .setFactory(new Supplier() {
            @Override
            public ProductPrice get() {
              // Relies on the implicit no-arg constructor, since this class declares no
              // constructor of its own.
              return new ProductPrice();
            }
          })
            .setProxyProvider(new Function() {
                // Maps an instance to its state proxy through getState, so the metadata can reach
                // any price's proxy.
                public EntityProxy stateOf(ProductPrice instance) {
                  return ProductPrice.getState(instance);
                }

                @Override
                public Object apply(Object instance) {
                  return stateOf((ProductPrice) instance);
                }
              })
  
          .addAttribute(dateProperty)
          .addAttribute(productProperty)
          .addAttribute(idProperty)
          .addAttribute(valueProperty)
          .addExpression(productMeta)
  				.build();
    
  /**
   * Read by the metadata's stateOf. The state field below is built per instance with
   * evroRexMeta, which is already initialized by the time any instance exists.
   */
  public static EntityProxy getState(ProductPrice instance) {
  		return instance.state;
  	}

  	/** (Internal Attached State) for this type. */
  	public final transient EntityProxy state =
  			new EntityProxy(this, evroRexMeta);
       
}
