/*
 * Works out paging positions from a page number, page size and total count. pageCount is
 * recomputed only in setTotalCount and setPageSize, not in setPageNumber. So size and total must
 * be set before getEnd or getNextPageNo give meaningful results. Start and end are 1-based,
 * inclusive positions.
 */
package com.ixmeren.bean;

/**
 * 
 * <B>功能描述：</B>分页bean
 * 
* @note 此pager对象，必须先通过setTotalCount()确定查询结果的数量
 */
public class Pager {
	/** 当前页码 */
	private Integer pageNumber;
	/** 每页数量 */
	private Integer pageSize;
	/** 查询结果总数量 */
	private Integer totalCount;
	/** 总页数 */
	private Integer pageCount;
	
	
	public Pager(){
		pageNumber = DEFAULT_PAGE_NUMBER;
		pageSize = DEFAULT_PAGE_SIZE;
		totalCount = 0;
		pageCount = 0;
	}
	
	public Integer getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
		//当pageSize发生改变时，重新计算pageCount数量
		this.pageCount = (int)Math.ceil((double)totalCount/(double) pageSize);
	}
	public Integer getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
		this.pageCount = (int)Math.ceil((double)totalCount/(double) pageSize);
	}
	public Integer getPageCount() {
		return pageCount;
	}
	
	/**
	 * 
	 * <B>功能描述：</B>查询结果中起始位置
	 * @return 
	 */
	public Integer getStart(){
		//例如，如果为第三页，每页2行，则是（3-1）*2+1=5，从第5条记录开始查询
		return (pageNumber-1)*pageSize+1;
	}
	
	/**
	 * 
	 * <B>功能描述：</B>查询结果中结束位置
	 * @return 
	 */
	public Integer getEnd(){
		//非最后一页时为 页码*每页数量，最后一页为结果总数量
		Integer result;
		// With total 101 and size 50, page 2 ends at 100 and page 3 ends at 101. Any page number
		// at or above pageCount returns totalCount.
		if(pageNumber<pageCount)
			result = pageNumber*pageSize;
		else
			result = totalCount;
		return result;
	}
	
	/**
	 * 
	 * <B>功能描述：</B>上一页
	 * @return 
	 */
	public Integer getLastPageNo(){
		// The result never drops below 1, even for page 1 or a page number below 1.
		Integer result = 1;
		if(pageNumber>1)
			result = pageNumber-1;
		return result;
	}
	
	/**
	 * 
	 * <B>功能描述：</B>下一页
	 * @return 
	 */
	public Integer getNextPageNo(){
		Integer result = 1;
		// On the last page or beyond it, this returns pageCount. When totalCount is 0, that means
		// it returns 0.
		if(pageNumber<pageCount)
			result = pageNumber+1;
		else
			result = pageCount;
		return result;
		
	}
	
	//默认当前页码（第1页）
	private final static Integer DEFAULT_PAGE_NUMBER = 1;
	//默认每页数量（50条/页）
	private final static Integer DEFAULT_PAGE_SIZE = 50;
	
}
