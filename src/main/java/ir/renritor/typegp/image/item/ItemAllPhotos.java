/*
 * Holds one category's id, name and image string as a plain data holder; values come from the
 * three-argument constructor or the setters, and nothing is checked, so any field may be null.
 */
package ir.renritor.typegp.image.item;

public class ItemAllPhotos {
	private String CategoryId;
	private String CategoryName;
	private String CategoryImage;
			
	 public ItemAllPhotos(String categoryId, String categoryName, String categoryImage) {
		this.CategoryId = categoryId;
		this.CategoryName = categoryName;
		this.CategoryImage = categoryImage;
	}

	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public ItemAllPhotos() {
	} 
		
		public String getCategoryName() {
			return this.CategoryName;
		}
	 
		public void setCategoryImage(String categoryImage) {
			this.CategoryImage = categoryImage;
		}
		 
		public String getCategoryImage() {
			return this.CategoryImage;
		}

		public void setCategoryName(String categoryName) {
			this.CategoryName = categoryName;
		}
		 
		public String getCategoryId() {
			return this.CategoryId;
		}

		public void setCategoryId(String categoryId) {
			this.CategoryId = categoryId;
		}
}
