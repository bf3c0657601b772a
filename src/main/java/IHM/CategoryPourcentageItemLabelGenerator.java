package IHM;

import java.text.NumberFormat;

import org.jfree.chart.labels.AbstractCategoryItemLabelGenerator;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Labels each item with its share of a fixed total passed in by the caller, not of the dataset's
 * own sum.
 */
public class CategoryPourcentageItemLabelGenerator extends AbstractCategoryItemLabelGenerator implements CategoryItemLabelGenerator{
	 // fields 
    /** Default label format. */
    public final static String DEFAULT_LABEL_FORMAT_STRING ="{2}";
    /** Total used as the 100 % reference. */
      private final int total;
    /** Creates a generator computing percentages against the given total. */
    public CategoryPourcentageItemLabelGenerator(int totalValue) {
    	super(CategoryPourcentageItemLabelGenerator.DEFAULT_LABEL_FORMAT_STRING,
    			NumberFormat.getInstance() );
    	this.total=totalValue;
    }

    
    /**
    * Generates a label for the specified item.
    * @param dataset the dataset.
    * @param series the series.
    * @param category the category.
    * @return The label.
    */
    public String generateLabel(CategoryDataset dataset, int series, int category) {
    	return generateLabelString(dataset, series, category);
    }
    
    /**
     * Generates the label.
    * @param dataset the dataset.
    * @param series the series index (zero-based).
    * @param category the category index (zero-based).
    * @return The label.
    */
   protected String generateLabelString (CategoryDataset dataset, int series, int category) {
    	// argument checking
    	if (dataset == null) {
    		throw new IllegalArgumentException("Null 'dataset' argument.");}
    	Number value = dataset.getValue(series, category);
    	// A zero total yields "0 %" rather than the Infinity or NaN that float division by zero
    	// would format.
    	if (total == 0) {
    		return "0 %";}
    	// For a value of 25 and a total of 200, this gives 12.5, shown as "12.50 %". The decimal
    	// separator follows the default locale.
    	float x = (value.floatValue() * 100) / total;
		return String.format("%.2f %%", x );
}
}
