/*
 * Jackson-mapped, serializable pair of a display URL and a click-through URL, with getType
 * classifying the entry by the display URL's file extension.
 */
package jalmelia.coupon.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GalleryImage implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JsonProperty("url") private String url;
	@JsonProperty("urlToClick") private String urlToClick;

	public GalleryImage() {
		
	}
	
	public GalleryImage(String url, String urlToClick) {
		super();
		this.url = url;
		this.urlToClick = urlToClick;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlToClick() {
		return urlToClick;
	}

	public void setUrlToClick(String urlToClick) {
		this.urlToClick = urlToClick;
	}

	public String getType() {
		// A null or empty url counts as an image.
		if (TextUtils.isEmpty(url)) {
			return Type.IMAGE;
		}
		// Only the lowercased suffix is checked, using the default locale: "a.JPG" is IMAGE, while
		// "a.png?x=1" is URL.
		return ((url.toLowerCase().endsWith(".png") || 
				 url.toLowerCase().endsWith(".jpg") ||
				 url.toLowerCase().endsWith(".jpeg") ||
				 url.toLowerCase().endsWith(".gif")) ? Type.IMAGE : Type.URL); 
	}
	
	public static final class Type {
		public static final String IMAGE = "image";
		public static final String URL = "url";
	}
}
