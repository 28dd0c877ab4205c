/*
 * Pairs a category name with an image URL string, set through the constructor or the setters; no
 * value is validated, so null stays null.
 */
package ir.renritor.typegp.image.item;

public class ItemLatest {
	
	
	private String CategoryName;
	private String ImageUrl;
			
	public ItemLatest(String cat_name, String url)
	{
		this.CategoryName=cat_name;
		this.ImageUrl=url;
		
	}
		public ItemLatest() {
	} 

		public String getCategoryName() {
			return this.CategoryName;
		}

		public void setCategoryName(String cat_name) {
			this.CategoryName = cat_name;
		}
		 
		public String getImageurl() {
			return this.ImageUrl;
		}

		public void setImageurl(String url) {
			this.ImageUrl = url;
		}	
}
