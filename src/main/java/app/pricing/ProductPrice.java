package app.pricing;

import S7.m_2;

import Y7.g_2;
import Y7.r_2;
import Y7.s_2;

import Z7.e_2;
import Z7.k_2;
import Z7.t_2;
import Z7.v_2;

import java.util.Date;

/**
 * A price entry linked to one product. Getters and setters go through state, and the public fields
 * hold the raw values used by the static *Field accessors.
 */
public class ProductPrice implements PriceEntry {
  
  public int id;
  
  public Date date;
  
  public double value;

  /**
   * Declared as Product2, yet productProperty names MonitoredProduct.class as the referenced
   * class.
   */
  public Product2 product;
  
  // HashCode Equals ToString
  @Override
  public String toString() {
    return state.toString();
  }
  
  @Override
  public int hashCode() {
    return state.hashCode();
  }
  
  @Override
  public boolean equals(Object obj) {
    // instanceof makes equals(null) false. Equality and hash both come from state, so they agree
    // as long as state's own pair does.
    return obj instanceof ProductPrice && (((ProductPrice)obj).state.equals(state));
  }

  public void setProduct(Product2 value) {
    state.D(productProperty, value);
  }
  
  // Column that references a MonitoredProduct by its id.
  public static final r_2 productMeta =
      new Y7.b_2("product", String.class)
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
      .r0(true)
      .C0(MonitoredProduct.class)
      .B0(new j8.c_2() {
        // The field above is typed String to match MonitoredProduct.idProperty, which this
        // supplier returns. The field is read only when get() runs, which avoids seeing null
        // across the two classes' static initialization.
        @Override
        public Y7.a_2 get() {
          return MonitoredProduct.idProperty;
        }
      })
      .q0(m_2.CASCADE)
      .E0(m_2.CASCADE)
      .o0(S7.b_2.SAVE)
      .w0(new j8.c_2() {
        // Points back at the history descriptor, pairing with MonitoredProduct's supplier that
        // returns productProperty.
        @Override
        public Y7.a_2 get() {
          return MonitoredProduct.priceHistoryProperty;
        }
      })
      .m0();

  
  public static final Y7.c_2 productProperty =
      new Y7.c_2(
        new Y7.b_2("product", Product2.class)
        .y0(new t_2() {
            // Holds the Product2 object itself, while productMeta carries the String id column.
            // Both name the same referenced class and back-reference.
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
        .z0("getProduct")
        .A0(new t_2() {
            public v_2 read(ProductPrice price) {
              return ProductPrice.getProductRef(price);
            }

            public void write(ProductPrice price, v_2 ref) {
              ProductPrice.setProductRef(price, ref);
            }

            @Override
            public Object get(Object instance) {
              return read((ProductPrice) instance);
            }

            @Override
            public void set(Object instance, Object value) {
              write((ProductPrice) instance, (v_2) value);
            }
          })
        .s0(false)
        .v0(false)
        .x0(true)
        .D0(false)
        .r0(true)
        .C0(MonitoredProduct.class)
        .B0(new j8.c_2() {
          @Override
          public Y7.a_2 get() {
            return MonitoredProduct.idProperty;
          }
        })
        .q0(m_2.CASCADE)
        .E0(m_2.CASCADE)
        .o0(S7.b_2.SAVE)
        .n0(g_2.MANY_TO_ONE)
        .w0(new j8.c_2() {
          // The two properties name each other only through suppliers, so neither class needs the
          // other to be fully initialized first.
          @Override
          public Y7.a_2 get() {
            return MonitoredProduct.priceHistoryProperty;
          }
        })
  				.m0()
  			);

      public v_2 productRef;

      public static v_2 getProductRef(ProductPrice instance) {
      		return instance.productRef;
      	}

      	public static v_2 setProductRef(ProductPrice instance, v_2 value) {
      		return instance.productRef = value;
      	}

      	public static Product2 getProductField(ProductPrice instance) {
      		return instance.product;
      	}

      	public static Product2 setProductField(ProductPrice instance, Product2 value) {
      		return instance.product = value;
      	}
      	
        /**
         * Primitive int id, which defaults to 0 until set. readBoxed boxes it for the Object get
         * path; getInt and setInt avoid boxing.
         */
        public static final Y7.c_2 idProperty =
          new Y7.c_2(
          new Y7.b_2("id", int.class)
          .y0(new k_2() {
            public Integer readBoxed(ProductPrice price) {
              return ProductPrice.getIdField(price);
            }

            public int read(ProductPrice price) {
              return ProductPrice.getIdField(price);
            }

            // The Integer is unboxed, so set(instance, null) throws NullPointerException.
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
          .z0("getId")
          .A0(new t_2() {
            public v_2 read(ProductPrice price) {
              return ProductPrice.getIdRef(price);
            }

            public void write(ProductPrice price, v_2 ref) {
              ProductPrice.setIdRef(price, ref);
            }

            @Override
            public Object get(Object instance) {
              return read((ProductPrice) instance);
            }

            @Override
            public void set(Object instance, Object value) {
              write((ProductPrice) instance, (v_2) value);
            }
          })
          .u0(true)
          .s0(true)
          .v0(false)
          .x0(false)
          .D0(false)
    				.m0()
    			);

      public v_2 idRef;
        
      public static v_2 getIdRef(ProductPrice instance) {
    		return instance.idRef;
    	}

    	public static v_2 setIdRef(ProductPrice instance, v_2 value) {
    		return instance.idRef = value;
    	}

    	public static int getIdField(ProductPrice instance) {
    		return instance.id;
    	}

    	public static int setIdField(ProductPrice instance, int value) {
    		return instance.id = value;
    	}

	public static final Y7.c_2 dateProperty =
	      new Y7.c_2(
	          new Y7.b_2("date", Date.class)
	  					.y0(new t_2() {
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
      .z0("getDate")
	  					.A0(new t_2() {
	              public v_2 read(ProductPrice price) {
	                return ProductPrice.getDateRef(price);
	              }

	              public void write(ProductPrice price, v_2 ref) {
	                ProductPrice.setDateRef(price, ref);
	              }

	              @Override
	              public Object get(Object instance) {
	                return read((ProductPrice) instance);
	              }

	              @Override
	              public void set(Object instance, Object value) {
	                write((ProductPrice) instance, (v_2) value);
	              }
	            })
      .s0(false)
      .v0(false)
      .x0(true)
      .D0(false)
				.m0() 
			);
  
	 @Override
	 public Date getDate() {
	  return (Date) state.k(dateProperty);
	}
	
	 public void setDate(Date date) {
	  state.D(dateProperty, date);
	}
	 
  public v_2 dateRef;

  public static v_2 getDateRef(ProductPrice instance) {
  		return instance.dateRef;
  	}

  	public static v_2 setDateRef(ProductPrice instance, v_2 value) {
  		return instance.dateRef = value;
  	}

  	public static Date getDateField(ProductPrice instance) {
  		return instance.date;
  	}

  	public static Date setDateField(ProductPrice instance, Date value) {
  		return instance.date = value;
  	}
	      
  public static final Y7.c_2 valueProperty =
      new Y7.c_2(
          new Y7.b_2("value", double.class)
  					.y0(new e_2() {
  						@Override
  						public void a(Object instance, double value) {
  							write((ProductPrice) instance, value);
  						}

  						@Override
  						public double b(Object instance) {
  							return read((ProductPrice) instance);
  						}

  						public Double readBoxed(ProductPrice price) {
  							return ProductPrice.getValueField(price);
  						}

  						public double read(ProductPrice price) {
  							return ProductPrice.getValueField(price);
  						}

  						// A null Double is unboxed here and throws NullPointerException; the boxed
  						// writer for targetPrice skips null instead.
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
      .z0("getValue")
  					.A0(new t_2() {
              public v_2 read(ProductPrice price) {
                return ProductPrice.getValueRef(price);
              }

              public void write(ProductPrice price, v_2 ref) {
                ProductPrice.setValueRef(price, ref);
              }

              @Override
              public Object get(Object instance) {
                return read((ProductPrice) instance);
              }

              @Override
              public void set(Object instance, Object value) {
                write((ProductPrice) instance, (v_2) value);
              }
            })
      .s0(false)
      .v0(false)
      .x0(false)
      .D0(false)
				.m0() 
			);
  
  
	 @Override
	 public double getValue() {
	  // Unboxing means a null from state throws NullPointerException rather than returning 0.0.
	  return (Double) state.k(valueProperty);
	}
	
	public void setValue(double value) {
	  state.D(valueProperty, value);
	}
	 
  public v_2 valueRef;

  public static v_2 getValueRef(ProductPrice instance) {
      return instance.valueRef;
  }

    public static v_2 setValueRef(ProductPrice instance, v_2 value) {
      return instance.valueRef = value;
  }

      public static double getValueField(ProductPrice instance) {
      return instance.value;
  }

    public static double setValueField(ProductPrice instance, double value) {
      return instance.value = value;
  }
    
    // Type metadata for the "EvroRexProductPrice" entity.
    public static final s_2 evroRexMeta =
          new Y7.t_2(ProductPrice.class, "EvroRexProductPrice")
          .h(PriceEntry.class)
              .i(true)
              .l(false)
          .o(false)
          .p(false)
          .s(false)
        .j(new j8.c_2() {
            // This metadata follows every descriptor it registers, productMeta included, because
            // static fields initialize in text order; moved above them, it would receive nulls.
            // The factory relies on the implicit public no-arg constructor, so declaring any
            // constructor with arguments would break it.
            @Override
            public ProductPrice get() {
              return new ProductPrice();
            }
          })
            .m(new j8.a_2() {
                // apply casts its argument, so an instance of another type throws
                // ClassCastException.
                public Z7.g_2 stateOf(ProductPrice instance) {
                  return ProductPrice.getState(instance);
                }

                @Override
                public Object apply(Object instance) {
                  return stateOf((ProductPrice) instance);
                }
              })
  
          .c(dateProperty)
          .c(productProperty)
          .c(idProperty)
          .c(valueProperty)
          .d(productMeta)
  				.f();
    
  /**
   * Read by the metadata's stateOf. The state field below is built per instance with
   * evroRexMeta, which is already initialized by the time any instance exists.
   */
  public static Z7.g_2 getState(ProductPrice instance) {
  		return instance.state;
  	}

  	/** (Internal Attached State) for this type. */
  	public final transient Z7.g_2 state =
  			new Z7.g_2(this, evroRexMeta);
       
}
