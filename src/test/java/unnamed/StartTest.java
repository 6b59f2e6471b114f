package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
	@Test
	public void splashesThenTitle() throws Exception
	{
		Phone.start();
		assertEquals( 3, Phone.scene() );
		Phone.run( 2100 );
		assertEquals( 4, Phone.scene() );
		Phone.run( 2100 );
		assertEquals( 5, Phone.scene() );
		Phone.run( 2100 );
		assertEquals( 6, Phone.scene() );
		Phone.run( 2100 );
		assertEquals( 12, Phone.scene() );
	}
}
